package com.valdeza.ehealth.ui.widget.badgeview;

/**
 * A badge bound to a view: its colour, text, size, place; hide removes it.
 */
public interface Badge {

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeText(String text);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
