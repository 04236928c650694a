/*
 * Bundles a command type, a body string and generic typed content into an object that is built
 * only through its nested fluent Builder.
 */
package com.torrenex.xiaochengxu.app.data;

/**
 * @Description: 请求参数封装
 */
public class HttpRequest<T> {

    private T content;

    private String commandType;

    private String body;

    public HttpRequest(Builder builder) {
        this.commandType = builder.commandType;
        this.body = builder.body;
        // The constructor takes a raw Builder, so this cast is unchecked and the content type is
        // whatever the Builder was given.
        this.content = (T) builder.content;
    }

    public static class Builder<T> {
        private T content;
        private String commandType;
        private String body;

        public Builder<T> content(T content) {
            this.content = content;
            return this;
        }

        public Builder<T> commandType(String commandType) {
            this.commandType = commandType;
            return this;
        }

        public Builder<T> body(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<T>(this);
        }
    }
}
