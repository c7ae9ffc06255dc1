package com.meldavel.my.thirdpartylogin.sina;

import com.google.gson.Gson;

/**
 * Weibo user profile (users/show reply): id, screen name, avatar and gender ("m"/"f").
 */
public class User {
    public String id;
    public String screen_name;
    public String profile_image_url;
    public String gender;

    /**
     * Reads a user from the reply text; null when the text holds none.
     */
    public static User parse(String jsonString) {
        try {
            return new Gson().fromJson(jsonString, User.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getGender() {
        return gender;
    }
}
