// What the app offers the live module through LiveServices.
package aidl;

interface LiveAidl {
    boolean isLoggedIn();
    String getToken();
    /** The signed-in user as JSON. */
    String getUserInfo();
    /** Opens the page whose JSON ({"url":...}) is given, read after the last page the in-app web page showed. */
    void openH5(String webUrl);
    /** Offers the update the JSON describes (version, minVersion, disable, url) when it is newer. */
    void checkVersion(String json);
}
