/*
 * Lets a fragment receive messages forwarded from its host.
 */
package com.meldavel.gravidaedition;

import android.os.Message;

public interface ReceiveFragment
{
	public void onReceiveMessage(Message msg);
}
