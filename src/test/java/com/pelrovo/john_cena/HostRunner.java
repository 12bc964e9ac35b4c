package com.pelrovo.john_cena;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import videoservice.VideoService;

/**
 * Robolectric, with the video service replacement from stubs/ started once on loopback and the
 * service.url / search.url settings pointed at it before the first App is created.
 */
public class HostRunner extends RobolectricTestRunner {

    static {
        try {
            VideoService service = new VideoService(0, VideoService.DATA_FILE);
            System.setProperty("service.url", service.url() + "services/");
            System.setProperty("search.url", service.url() + "youtube/v3/search?");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
