package com.meldavel.framework.view.wheelview.common;

import java.util.List;

/**
 * Item of a linked wheel: its sub list fills the next wheel.
 */
public interface IWheelViewData {
    List getSubData();
}
