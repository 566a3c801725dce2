package com.douban.share;

/**
 * Stand-in for the Douban share service, which no registry serves: posts a status (text, an
 * optional local picture, an optional link card) with a user's access token. No Douban server is
 * reachable here, so every post is refused.
 */
public final class DoubanClient {

    private DoubanClient() {
    }

    public static boolean post(String accessToken, String text, String imagePath, String title, String url,
            String description, String imageUrl) {
        return false;
    }
}
