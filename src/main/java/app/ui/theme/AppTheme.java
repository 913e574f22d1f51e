package app.ui.theme;

import dapstrem.app.R;

/** The colour themes the theme dialog offers; stored by name. */
public enum AppTheme {
    BLUE(R.color.theme_blue),
    RED(R.color.theme_red),
    GREEN(R.color.theme_green),
    ORANGE(R.color.theme_orange),
    PURPLE(R.color.theme_purple),
    TEAL(R.color.theme_teal);

    public final int colorRes;

    AppTheme(int colorRes) {
        this.colorRes = colorRes;
    }
}
