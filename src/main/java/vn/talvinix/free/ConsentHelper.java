/*
 * Wraps the User Messaging Platform consent state so callers can ask whether ads may be requested.
 * getInstance creates one shared instance from the first context passed in and ignores the
 * contexts passed later.
 */
package vn.talvinix.free;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentHelper {

    public interface ConsentListener
    {
    }

    public final ConsentInformation consentInfo;
    public static ConsentHelper instance = null;

    public ConsentHelper(Context context){
        consentInfo=UserMessagingPlatform.getConsentInformation(context);
    }
    public static ConsentHelper getInstance(Context context){
        if(instance==null){
            instance=new ConsentHelper(context);
        }
        return instance;
    }
    public final boolean canRequestAds(){
        return  consentInfo.canRequestAds();
    }

}
