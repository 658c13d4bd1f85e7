// Stand-in for the Facebook share SDK's game request content (a stand-in, not the SDK itself).
package com.facebook.share.model;

/**
 * Keeps only a title and a message, unlike the SDK's content, which also carries recipients and
 * data.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;

    public static final class Builder {
        private String title;
        private String message;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }

    private GameRequestContent(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
