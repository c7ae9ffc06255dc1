package com.meldavel.framework.view.guideView;

/**
 * A guide as the My tab holds it (same as GuideController).
 */
public interface GuideView extends GuideController {
}
