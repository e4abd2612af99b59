package com.niox.logic.utils;

import org.apache.thrift.TBase;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;

/**
 * Reads Thrift struct fields by name.
 */
public class NXThriftUtils {

    /**
     * The value of the named field, or defaultValue when the struct has no such field or it is
     * unset.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <V> V getTypedValue(TBase struct, String fieldName, V defaultValue) {
        for (Object key : FieldMetaData.getStructMetaDataMap(struct.getClass()).keySet()) {
            TFieldIdEnum field = (TFieldIdEnum) key;
            if (field.getFieldName().equals(fieldName) && struct.isSet(field)) {
                return (V) struct.getFieldValue(field);
            }
        }
        return defaultValue;
    }
}
