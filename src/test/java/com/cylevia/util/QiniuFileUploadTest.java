/*
 * Uploads two small files through QiniuFileUpload to a local BackendStub and checks that the
 * handler gets one name per file, that getMap maps each index to its name, and that the backend
 * received each file's bytes as a multipart field named "file". The handler stores its result in
 * names, which the test polls while idling the main looper.
 */
package com.cylevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class QiniuFileUploadTest {

	private final BackendStub backend;
	/**
	 * Stays null until a handler runs; onFailure sets an empty array so polling stops and the
	 * length check fails.
	 */
	private String[] names;

	public QiniuFileUploadTest() throws Exception {
		backend = new BackendStub(0).start();
		System.setProperty("api.root", backend.getRoot());
	}

	@After
	public void tearDown() {
		backend.stop();
		System.clearProperty("api.root");
	}

	@Test
	public void eachFileIsStoredAndItsKeyMappedToItsIndex() throws Exception {
		File[] files = new File[2];
		for (int i = 0; i < 2; i++) {
			files[i] = File.createTempFile("upload", ".jpg");
			// Contents differ by index, so each stored upload can be matched to its own file.
			Files.write(files[i].toPath(), ("picture" + i).getBytes(StandardCharsets.UTF_8));
		}
		QiniuFileUpload qu = new QiniuFileUpload("show", files, new QiniuFileUpload.UploadHandler() {
			@Override
			public void onSuccess(String[] fileNames) {
				names = fileNames;
			}

			@Override
			public void onFailure() {
				names = new String[0];
			}
		});
		qu.startUpload();
		// Up to 250 rounds of 20 ms, idling the main looper so callbacks posted to it are
		// delivered.
		for (int i = 0; i < 250 && names == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(2, names.length);
		for (int i = 0; i < 2; i++) {
			// names and getMap must agree position by position: index 0 is the first file's name.
			assertEquals(names[i], qu.getMap().get(i));
			String body = new String(backend.getUpload(names[i]), StandardCharsets.UTF_8);
			assertTrue(body.contains("name=\"file\"") && body.contains("picture" + i));
		}
	}
}
