package vn.talvinix.free;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzl;

/**
 * Holds a single lazily created instance. getInstance is not synchronized, so call it from one
 * thread. After the first call, the context passed is ignored.
 */
public final class ConsentHelper {

    public interface ConsentListener
    {
    }

    public final zzl consentInfo;
    public static ConsentHelper instance = null;

    public ConsentHelper(Context context){
        consentInfo=zzc.a(context).b();
    }
    public static ConsentHelper getInstance(Context context){
        if(instance==null){
            instance=new ConsentHelper(context);
        }
        return instance;
    }
    public final boolean canRequestAds(){
        return  consentInfo.a();
    }

}
