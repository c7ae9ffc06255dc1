/*
 * Subclass of FragmentPageBase that adds no fields or behavior of its own.
 */
package com.meldavel.gravidaedition.multiparams;

import com.meldavel.gravidaedition.FragmentPageBase;

public class DeviceMonitorBaseFragment extends FragmentPageBase {

}
