/*
 * Read-only model: Gson fills the private fields and the class offers only getters. Nested types
 * hold the home button with its size and the two version lists of the update settings. Every field
 * is boxed or a reference, so each getter returns null when its key is absent.
 */
package vcc.mobilenewsreader.mutilappnews.model;

import java.util.List;

/** The app settings part of the remote config (theme, home button, footer, update lists). */
public class ObjectAds {
    private Boolean isChangeTheme;
    private ButtonNaviHome buttonNaviHome;
    private List<String> footer;
    private UpdateApp updateApp;

    /**
     * Boxed Boolean, so callers must null-check before using it in a condition.
     */
    public Boolean isChangeTheme() {
        return isChangeTheme;
    }

    public ButtonNaviHome getButtonNaviHome() {
        return buttonNaviHome;
    }

    public List<String> getFooter() {
        return footer;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }


    public static class ButtonNaviHome {
        private Boolean isShow;
        private String urlToWeb;
        private String imageButton;
        private Size size;

        /**
         * Same three states as isChangeTheme: null, true or false.
         */
        public Boolean isShow() {
            return isShow;
        }

        public String getUrlToWeb() {
            return urlToWeb;
        }

        public String getImageButton() {
            return imageButton;
        }

        public Size getSize() {
            return size;
        }
    }

    public static class Size {
        private Integer width;
        private Integer height;

        /**
         * Width and height are boxed and null when the config omits them.
         */
        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    public static class UpdateApp {
        private List<String> listForceUpdate;
        private List<String> listSuggetUpdate;

        /**
         * Null when absent; the entries are kept as the strings sent.
         */
        public List<String> getListForceUpdate() {
            return listForceUpdate;
        }


        public List<String> getListSuggetUpdate() {
            return listSuggetUpdate;
        }

    }
}
