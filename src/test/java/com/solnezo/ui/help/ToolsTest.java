/*
 * Robolectric tests that open each tool from ToolsActivity by clicking its row, check that the
 * started intent names the expected screen, and then build that screen from the same intent. The
 * compass and spirit level get an orientation sensor before they are created and are then fed
 * synthetic readings. The expected values follow a smoothing step that moves 20% of the way from
 * the last value towards each new reading. The formula screens are driven through the field a,
 * which every row helper reads, so a must point at the current screen before fill, set, get or
 * calculate are used.
 */
package com.solnezo.ui.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.help.tools.BubbleLevelActivity;
import com.solnezo.ui.help.tools.CompassActivity;
import com.solnezo.ui.help.tools.ToolsActivity;
import com.solnezo.ui.help.tools.formular.CircleFormulaActivity;
import com.solnezo.ui.help.tools.formular.FormularListActivity;
import com.solnezo.ui.help.tools.formular.OrthogonalTriangleFormulaActivity;
import com.solnezo.ui.help.tools.formular.TrapezoidFormulaActivity;
import com.solnezo.ui.help.tools.formular.TriangleFormulaActivity;
import com.solnezo.widgets.CompassIndicator;

import dk.solnezo.mobileapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Job 3: the tools (compass, spirit level, formulas). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * A new tool list is made before each test, and every row click starts from it.
	 */
	private ToolsActivity tools;
	/**
	 * The formula screen under test. The row helpers read their views from it, so it is reassigned
	 * each time another formula screen is opened.
	 */
	private Activity a;

	@Before
	public void setUp() {
		tools = Robolectric.setupActivity(ToolsActivity.class);
	}

	/** Clicks the row and returns the (not yet created) screen it starts. */
	private <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is only built here, so withOrientationSensor can reach the uncreated screen's
		// sensor manager before setup runs.
		return Robolectric.buildActivity(screen, intent);
	}

	/** Gives the screen's sensor manager an orientation sensor, then starts the screen. */
	private ShadowSensorManager withOrientationSensor(ActivityController<?> c) {
		// c.get() already returns the activity before setup, so the sensor is in its manager
		// before the lifecycle calls that setup makes.
		ShadowSensorManager sensors = shadowOf((SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		c.setup();
		// Runs work queued on the main looper during start-up, before any reading is sent.
		shadowOf(Looper.getMainLooper()).idle();
		return sensors;
	}

	/**
	 * The reading's values are laid out as azimuth, pitch and roll, and roll is always 0 here.
	 */
	private static void send(ShadowSensorManager sensors, float azimuth, float pitch) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] { azimuth, pitch, 0 }).build());
	}

	@Test
	public void compassTurnsIndicatorToFilteredAzimuth() {
		ActivityController<CompassActivity> c = open(tools, R.id.compass, CompassActivity.class);
		ShadowSensorManager sensors = withOrientationSensor(c);
		CompassIndicator indicator = c.get().findViewById(R.id.indicator);
		// Starting from 0, the first 90 moves the smoothed value by 0.2 × 90 = 18. The indicator
		// turns the opposite way, so its rotation is -18.
		send(sensors, 90, 0);
		assertEquals(-18f, indicator.getRotation(), 1e-3);
		// 18 + 0.2 × (90 - 18) = 32.4.
		send(sensors, 90, 0);
		assertEquals(-32.4f, indicator.getRotation(), 1e-3);
		send(sensors, 350, 0); // the short way round north: 32.4 - 0.2 * 42.4
		assertEquals(-23.92f, indicator.getRotation(), 1e-3);
		// Pausing and stopping must unregister the screen as a sensor listener.
		c.pause().stop();
		assertFalse(sensors.hasListener(c.get()));
	}

	@Test
	public void spiritLevelMovesIndicatorAndCalibrates() {
		ActivityController<BubbleLevelActivity> c = open(tools, R.id.spirit_level, BubbleLevelActivity.class);
		ShadowSensorManager sensors = withOrientationSensor(c);
		View indicator = c.get().findViewById(R.id.indicator);
		assertEquals(0, indicator.getTop());
		send(sensors, 0, 10); // filtered 2, times 2.0394323^2
		assertEquals(8, indicator.getTop());
		// Forty readings of 90 bring the smoothed pitch within a fraction of a degree of 90, far
		// past the limit.
		for (int i = 0; i < 40; i++) send(sensors, 0, 90);
		assertEquals(50, indicator.getTop()); // held at 50 dp
		// Calibrating takes the current smoothed pitch, about 90, as the new zero, so the same
		// readings now leave the indicator at 0.
		c.get().findViewById(R.id.btn_calibrate).performClick();
		for (int i = 0; i < 40; i++) send(sensors, 0, 90);
		assertEquals(0, indicator.getTop());
		// The smoothed pitch becomes 90 + 0.2 × (80 - 90) = 88. That is 2 below the calibrated
		// zero, the mirror of the first step, so the result is -8.
		send(sensors, 0, 80);
		assertEquals(-8, indicator.getTop());
	}

	private void set(int row, String text) {
		((TextView) a.findViewById(row).findViewById(R.id.value)).setText(text);
	}

	/** Resets the screen, then types the values into the rows. */
	private void fill(int[] rows, String... values) {
		// Resetting first means that fields left out of rows start empty instead of holding the
		// last result.
		a.findViewById(R.id.reset).performClick();
		for (int i = 0; i < rows.length; i++) set(rows[i], values[i]);
	}

	private String get(int row) {
		return ((TextView) a.findViewById(row).findViewById(R.id.value)).getText().toString();
	}

	private float num(int row) {
		// An empty or non-numeric field throws NumberFormatException, which fails the test.
		return Float.parseFloat(get(row));
	}

	private void calculate() {
		a.findViewById(R.id.calculate).performClick();
	}

	/** Calculating shows the screen's error dialog and changes nothing; reset empties every field. */
	private void assertErrorThenReset(int message, int... rows) {
		// The values are taken before calculating, so the check after the dialog proves that the
		// failed calculation wrote nothing.
		String[] before = new String[rows.length];
		for (int i = 0; i < rows.length; i++) before[i] = get(rows[i]);
		calculate();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(a.getString(message), dialog.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		for (int i = 0; i < rows.length; i++) assertEquals(before[i], get(rows[i]));
		a.findViewById(R.id.reset).performClick();
		for (int row : rows) assertEquals("", get(row));
	}

	@Test
	public void formulaScreensCalculateResetAndComplain() {
		// The list only leads to the formula screens; each one below is opened from it with its
		// own click.
		Activity list = open(tools, R.id.formular, FormularListActivity.class).setup().get();

		a = open(list, R.id.circle, CircleFormulaActivity.class).setup().get();
		int[] circle = { R.id.radius, R.id.perimeter, R.id.area };
		fill(circle, "2", "99", ""); // radius comes first
		// The perimeter 99 is overwritten, because with radius 2 both 2π·2 and π·2² are 12.566371.
		calculate();
		assertEquals("12.566371", get(R.id.perimeter));
		assertEquals("12.566371", get(R.id.area));
		// From perimeter 10 alone, the radius is 10 / 2π = 1.5915494 and the area is π·r² =
		// 7.9577.
		fill(circle, "", "10", "");
		calculate();
		assertEquals("1.5915494", get(R.id.radius));
		assertEquals(7.9577f, num(R.id.area), 1e-3);
		// From area 10 alone, the radius is √(10/π) = 1.7841241 and the perimeter is 2π·r ≈ 11.21.
		fill(circle, "", "", "10");
		calculate();
		assertEquals("1.7841241", get(R.id.radius));
		assertEquals(11.21f, num(R.id.perimeter), 0.01);
		set(R.id.radius, "2,5"); // a comma is no number
		assertErrorThenReset(R.string.circle_formula_calculation_error, circle);

		a = open(list, R.id.trapezoidal, TrapezoidFormulaActivity.class).setup().get();
		int[] trapezoid = { R.id.top_parallel, R.id.bottom_parallel, R.id.exalts, R.id.area };
		// The four values agree, since (3 + 5) / 2 × 4 = 16. Results come back as float text,
		// hence the trailing .0.
		String[] values = { "3", "5", "4", "16" };
		String[] results = { "3.0", "5.0", "4.0", "16.0" };
		for (int missing = 3; missing >= 0; missing--) { // each field worked out from the other three
			fill(trapezoid, values);
			set(trapezoid[missing], "");
			calculate();
			assertEquals(results[missing], get(trapezoid[missing]));
		}
		set(R.id.area, "99"); // all four: the area is worked out again
		calculate();
		assertEquals("16.0", get(R.id.area));
		// Two unknowns cannot be solved from the other two, so calculating must raise the error.
		fill(trapezoid, "3", "5", "", "");
		assertErrorThenReset(R.string.trapezoid_formula_calculation_error, trapezoid);

		a = open(list, R.id.arbitrary_triangle, TriangleFormulaActivity.class).setup().get();
		int[] triangle = { R.id.border_a, R.id.border_b, R.id.border_c, R.id.angle_a, R.id.angle_b, R.id.angle_c };
		fill(triangle, "7", "3", "4", "90", "", ""); // an angle with its sides comes before three sides
		calculate();
		// The given a = 7 is replaced: with b = 3, c = 4 and a right angle at A, a² = 9 + 16 = 25.
		assertEquals(5f, num(R.id.border_a), 1e-4);
		assertEquals(36.87f, num(R.id.angle_b), 0.01);
		assertEquals(53.13f, num(R.id.angle_c), 0.01);
		// From three sides alone, the 3-4-5 triangle gets its right angle opposite the longest
		// side c.
		fill(triangle, "3", "4", "5", "", "", "");
		calculate();
		assertEquals(36.87f, num(R.id.angle_a), 0.01);
		assertEquals(53.13f, num(R.id.angle_b), 0.01);
		assertEquals(90f, num(R.id.angle_c), 0.01);
		fill(triangle, "3", "4", "", "36.87", "", ""); // an angle needs the two sides at it
		assertErrorThenReset(R.string.triangle_formula_calculation_error, triangle);

		// right triangle: legs a and b, hypotenuse c
		a = open(list, R.id.orthogonal_triangle, OrthogonalTriangleFormulaActivity.class).setup().get();
		int[] all = { R.id.border_a, R.id.border_b, R.id.border_c, R.id.angle_a, R.id.angle_b };
		fill(all, "3", "4", "", "10", ""); // two sides come before an angle
		calculate();
		// The angle 10 is ignored and worked out again: sin A = 3/5 gives 36.87°.
		assertEquals("5.0", get(R.id.border_c));
		assertEquals(36.87f, num(R.id.angle_a), 0.01);
		assertEquals(53.13f, num(R.id.angle_b), 0.01);
		int[][] pairs = { { R.id.border_a, R.id.border_c }, { R.id.border_b, R.id.border_c }, { R.id.angle_a, R.id.border_a },
				{ R.id.angle_a, R.id.border_b }, { R.id.angle_a, R.id.border_c }, { R.id.angle_b, R.id.border_a },
				{ R.id.angle_b, R.id.border_b }, { R.id.angle_b, R.id.border_c } };
		float[] solved = { 3, 4, 5, 36.8699f, 53.1301f };
		for (int[] pair : pairs) { // every other pair gives the same triangle back
			// The arguments are read before fill clicks reset, so the solved values from the
			// previous round become the two inputs of this one.
			fill(pair, get(pair[0]), get(pair[1]));
			calculate();
			for (int i = 0; i < all.length; i++) assertEquals(solved[i], num(all[i]), 1e-3);
		}
		// Two angles with no side fix the shape but not the size, so this must fail.
		fill(all, "", "", "", "30", "60");
		assertErrorThenReset(R.string.triangle_formula_calculation_error, all);
	}
}
