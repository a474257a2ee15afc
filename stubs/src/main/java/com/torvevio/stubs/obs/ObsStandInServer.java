package com.torvevio.stubs.obs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Stand-in for Huawei Cloud OBS (an outside server): a small HTTP object store on 127.0.0.1 and
 * port stubs.obs.port that keeps objects in memory. Path-style requests: PUT /{bucket}/{key} stores
 * the body, GET answers it, HEAD tells whether it exists, DELETE removes it.
 */
@Component
@ConditionalOnProperty(prefix = "stubs.obs", name = "port")
public class ObsStandInServer {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final int port;
    private HttpServer server;

    public ObsStandInServer(@Value("${stubs.obs.port}") int port) {
        this.port = port;
    }

    @PostConstruct
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Any request is served without a signature check, unlike OBS, which authenticates
        // requests to private buckets.
        server.createContext("/", this::handle);
        server.start();
    }

    @PreDestroy
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Query parameters are ignored and buckets need not exist, unlike OBS, where requests such
        // as ?acl or multipart uploads act on sub-resources.
        String key = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        byte[] body = new byte[0];
        int status;
        if ("PUT".equals(method)) {
            byte[] content = exchange.getRequestBody().readAllBytes();
            objects.put(key, content);
            // The ETag is the hex of Arrays.hashCode, not the MD5 digest OBS gives as the ETag for
            // a simple upload.
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(content)) + "\"");
            status = 200;
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] content = objects.get(key);
            if (content == null) {
                status = 404;
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/xml");
            } else {
                status = 200;
                body = content;
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            }
        } else if ("DELETE".equals(method)) {
            objects.remove(key);
            status = 204;
        } else {
            status = 405;
        }
        boolean noBody = "HEAD".equals(method) || status == 204;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
