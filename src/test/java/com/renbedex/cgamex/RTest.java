/*
 * Robolectric tests that walk the generated R class by reflection and check that every resource
 * constant resolves, loads, inflates or applies under the app's manifest. Each test iterates the
 * public int fields of one R nested class, passes each value to the matching Resources or Context
 * call, then spot-checks a few specific resources. Tests share only the app and res fields and
 * need no call order.
 */
package com.renbedex.cgamex;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
	/**
	 * JUnit builds a new instance per test method, so each test reads the application Robolectric
	 * prepared for it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	@Test
	public void applicationStartsFromManifest() {
		ApplicationInfo info = app.getApplicationInfo();
		assertEquals("com.renbedex.cgamex", app.getPackageName());
		assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
		assertEquals(R.style.AppTheme, info.theme);
		assertEquals(R.drawable.app_icon, info.icon);
	}

	@Test
	public void everyConstantNamesItsOwnResource() throws Exception {
		int count = 0;
		for (Class<?> type : R.class.getClasses()) {
			String kind = type.getSimpleName();
			for (Field f : type.getFields()) {
				// Generated style fields replace the dots of resource names with underscores, so
				// CgxSDK_Divider_Horizontal is expected back as style/CgxSDK.Divider.Horizontal.
				String name = kind.equals("style") ? f.getName().replace('_', '.') : f.getName();
				assertEquals("com.renbedex.cgamex:" + kind + "/" + name, res.getResourceName(f.getInt(null)));
				count++;
			}
		}
		// Total fields across all R nested classes; adding or removing any resource changes this
		// number.
		assertEquals(183, count);
	}

	@Test
	public void valuesResolve() throws Exception {
		for (Field f : R.string.class.getFields()) {
			assertFalse(f.getName(), app.getString(f.getInt(null)).isEmpty());
		}
		for (Field f : R.color.class.getFields()) {
			// No assertion here: a color fails only if getColor throws.
			res.getColor(f.getInt(null), null);
		}
		// Transparent resolves to ARGB 0.
		assertEquals(0, res.getColor(R.color.cgx_common_transparent, null));
		for (Field f : R.dimen.class.getFields()) {
			assertTrue(f.getName(), res.getDimension(f.getInt(null)) > 0);
		}
	}

	@Test
	public void layoutsInflateWithTheirIds() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(app);
		List<View> roots = new ArrayList<>();
		for (Field f : R.layout.class.getFields()) {
			// A throwaway parent lets root layout params resolve while attachToRoot false keeps
			// the root detached.
			roots.add(inflater.inflate(f.getInt(null), new FrameLayout(app), false));
		}
		for (Field f : R.id.class.getFields()) {
			boolean found = false;
			for (View root : roots) {
				// An id passes if any one layout contains it; the or-assignment keeps found true
				// once set.
				found |= root.findViewById(f.getInt(null)) != null;
			}
			assertTrue(f.getName(), found);
		}
		View bar = inflater.inflate(R.layout.cgx_common_dialog, null).findViewById(R.id.cgx_common_dialog_bottom_bar);
		assertNotNull(bar.findViewById(R.id.cgx_common_dialog_btn_ok));
		assertNotNull(bar.findViewById(R.id.cgx_common_dialog_btn_cancel));
	}

	@Test
	public void drawablesLoad() throws Exception {
		for (Field f : R.drawable.class.getFields()) {
			assertNotNull(f.getName(), app.getDrawable(f.getInt(null)));
		}
		Drawable selector = app.getDrawable(R.drawable.cgx_selector_btn_blue);
		Drawable normal = selector.getCurrent();
		// setState returns true only when the new state changes the appearance, so getCurrent
		// should then return a different child.
		assertTrue(selector.setState(new int[] {android.R.attr.state_pressed}));
		assertNotSame(normal, selector.getCurrent());
		LayerDrawable layers = (LayerDrawable) app.getDrawable(R.drawable.pb_layer_list);
		assertNotNull(layers.findDrawableByLayerId(android.R.id.progress));
	}

	@Test
	public void rawFilesRead() throws Exception {
		for (Field f : R.raw.class.getFields()) {
			try (InputStream in = res.openRawResource(f.getInt(null))) {
				// read returns -1 at end of stream, so each raw file must hold at least one byte.
				assertTrue(f.getName(), in.read() >= 0);
			}
		}
	}

	@Test
	public void stylesApply() {
		Dialog dialog = new Dialog(app, R.style.CgxSdkDialog);
		// Getting the decor view installs the window decor, applying the style's window features
		// before hasFeature is checked.
		dialog.getWindow().getDecorView();
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// TypedArray indices follow this array's order: 0 is background, 1 is layout_height.
		TypedArray a = app.obtainStyledAttributes(R.style.CgxSDK_Divider_Horizontal,
				new int[] {android.R.attr.background, android.R.attr.layout_height});
		assertEquals(app.getColor(R.color.cgx_common_divider), a.getColor(0, 0));
		assertEquals(1, a.getDimensionPixelSize(1, 0));
		a.recycle();
	}
}
