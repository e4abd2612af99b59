// Stand-in for the hospital API server (not the real one): Thrift (binary protocol) over HTTP on this
// machine's loopback address, POST /api answered by HospitalService; it also serves the URLs it hands
// out: GET /pic/<id> (a plan's picture), /news/<id> (a news page) and /img/news.png (the news image).
package com.niox.standin;

import com.niox.api1.tf.NioxApi;
import com.niox.api1.tf.base.RespHeader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HospitalServer {
    public static final int DEFAULT_PORT = 18090;

    private final HttpServer http;
    private final ExecutorService pool;

    private HospitalServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a stand-in with a fresh state from the seed on localhost:port (0: any free port). */
    public static HospitalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final HospitalService service = new HospitalService(http.getAddress().getPort());
        final NioxApi.Processor<NioxApi.Iface> processor = new NioxApi.Processor<>(guarded(service));
        final byte[] newsImage = resource("/news.png");
        http.createContext("/api", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                TIOStreamTransport t = new TIOStreamTransport(in, out);
                processor.process(new TBinaryProtocol(t), new TBinaryProtocol(t));
                send(ex, out.toByteArray(), "application/x-thrift");
            } catch (Exception e) { // not a Thrift call
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.createContext("/pic/", ex -> {
            byte[] b = service.picture(id(ex, "/pic/"));
            boolean png = b != null && b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            send(ex, b, png ? "image/png" : "image/jpeg");
        });
        http.createContext("/news/", ex -> {
            String page = service.newsPage(id(ex, "/news/"));
            send(ex, page == null ? null : page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        http.createContext("/img/news.png", ex ->
                send(ex, ex.getRequestURI().getPath().equals("/img/news.png") ? newsImage : null, "image/png"));
        ExecutorService pool = Executors.newFixedThreadPool(8); // calls may overlap
        http.setExecutor(pool);
        http.start();
        return new HospitalServer(http, pool);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs the stand-in alone: java com.niox.standin.HospitalServer [port], default 18090. */
    public static void main(String[] args) throws IOException {
        HospitalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Hospital API stand-in: http://localhost:" + server.port() + "/api (Ctrl-C stops it)");
    }

    /**
     * The service behind a guard: an Answer thrown in a call becomes the response's header (its status
     * and message); any other failure answers status -1 with the message, so the transport never breaks.
     */
    static NioxApi.Iface guarded(final HospitalService service) {
        return (NioxApi.Iface) Proxy.newProxyInstance(NioxApi.Iface.class.getClassLoader(),
                new Class<?>[] {NioxApi.Iface.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        RespHeader header;
                        if (t instanceof HospitalService.Answer) {
                            header = new RespHeader(((HospitalService.Answer) t).status, t.getMessage());
                        } else {
                            t.printStackTrace();
                            header = new RespHeader(-1, "服务器错误：" + t);
                        }
                        Object resp = method.getReturnType().getConstructor().newInstance();
                        method.getReturnType().getMethod("setHeader", RespHeader.class).invoke(resp, header);
                        return resp;
                    }
                });
    }

    /** The number after the prefix in the request path, or -1. */
    private static long id(HttpExchange ex, String prefix) {
        try {
            return Long.parseLong(ex.getRequestURI().getPath().substring(prefix.length()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Answers 200 with the bytes, or 404 when there are none. */
    private static void send(HttpExchange ex, byte[] body, String contentType) throws IOException {
        try {
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = HospitalServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
