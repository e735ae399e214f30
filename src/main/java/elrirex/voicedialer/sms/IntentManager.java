/*
 * Builds the Intents the app uses for calling, texting, showing the call screen and opening web
 * pages. Each method only builds and returns an Intent and leaves starting it to the caller.
 */
package elrirex.voicedialer.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import elrirex.voicedialer.call.CallScreenActivity;
import elrirex.voicedialer.data.Contact;

import static elrirex.voicedialer.common.CommonValues.KEY_CONTACT;
import static elrirex.voicedialer.common.CommonValues.TEL_PREFIX;

public class IntentManager {
    public static Intent getCallAppIntent(String phoneNumber,boolean isDialApp) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in; ACTION_CALL places the call at
        // once and needs the CALL_PHONE permission.
        intent.setAction(isDialApp? Intent.ACTION_DIAL:Intent.ACTION_CALL);
        intent.setData(Uri.parse(TEL_PREFIX + phoneNumber));
        return intent;
    }

    public static Intent getCallActivityIntent(Context context, Contact contact) {
        final Intent iCall = new Intent(context, CallScreenActivity.class);
        // The contact goes as an extra under KEY_CONTACT, so the receiving screen must read it
        // with that same key.
        iCall.putExtra(KEY_CONTACT, contact);
        return iCall;
    }

    public static Intent getSMSAppIntent(String phoneNumber) {
        // The smsto: scheme makes the system offer apps that send a text message to this number.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
    }
    public static Intent getMoreAppsIntent(String url){
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
    public static Intent getRateAppIntent(String url){
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
    public static Intent getPrivacyPolicyIntent(String url){
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
