#!/usr/bin/env bash
# Generates R.java (app, library and AAR packages), R2.java (the drug-guidance library) and the
# resources apk Robolectric loads, with Debian's aapt.
# usage: android-res.sh <project-root> <builddir> <aar-dir> <framework-res.apk>
set -euo pipefail
ROOT=$1; OUT=$2; AARS=$3; FW=$4
GEN=$OUT/generated-sources/r
APK=$OUT/android/resources.ap_
LIB_PKGS="com.neusoft.dxhospitalpatient_drugguidancelib:io.rong.imkit"   # our packages that use R
R2_PKGS="com.neusoft.dxhospitalpatient_drugguidancelib"

rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"

res_args=(-S "$ROOT/src/main/res" -S "$ROOT/stubs/res")
pkgs=$LIB_PKGS
for d in "$AARS"/*/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done

aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$pkgs" -F "$APK"

# ButterKnife's R2 for the library: R with final fields.
for p in ${R2_PKGS//:/ }; do
  dir=$GEN/${p//.//}
  sed -e 's/public final class R {/public final class R2 {/' \
      -e 's/public static int /public static final int /' \
      -e 's/public static int\[\] /public static final int[] /' \
      "$dir/R.java" > "$dir/R2.java"
done
