package com.valdeza.ehealth.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for the work status text; tags Html does not know are left out, their text kept.
 */
public class MyTagHandler implements Html.TagHandler {

    public MyTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
