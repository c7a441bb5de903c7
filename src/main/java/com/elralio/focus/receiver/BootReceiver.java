/*
 * Broadcast receiver whose only action, for any intent it receives, is to call
 * NetWorkUtils.isNetworkAvailable with the incoming context.
 */
package com.elralio.focus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elralio.focus.utils.NetWorkUtils;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	NetWorkUtils.isNetworkAvailable(context);
    }
}
