package com.meldavel.monitor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Debug: prints a view tree. */
final class Dump {
    static void tree(View v, String indent) {
        String s = indent + v.getClass().getSimpleName();
        try { s += " id=" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        s += " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight();
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
