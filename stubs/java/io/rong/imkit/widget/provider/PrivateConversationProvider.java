/* Stand-in for RongCloud IMKit's private-chat list template, which no registry serves: a plain row showing the title. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

/**
 * Rows show the raw target id, while IMKit's rows show the user's name, portrait and summary.
 */
public class PrivateConversationProvider {

    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    public void bindView(View v, int position, UIConversation uiConversation) {
        ((TextView) v).setText(getTitle(uiConversation.getConversationTargetId()));
    }

    public Uri getPortraitUri(String userId) {
        return null;
    }

    public Spannable getSummary(UIConversation uiConversation) {
        return null;
    }

    public String getTitle(String userId) {
        return userId;
    }
}
