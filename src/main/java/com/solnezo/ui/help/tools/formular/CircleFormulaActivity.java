/*
 * Computes the other two of a circle's radius, perimeter and area from whichever one the user
 * filled in, and writes the results back into the same input fields. onCreate labels the three
 * input rows and routes the reset and calculate buttons to onClick, which either clears the values
 * or calls calculate. calculate checks radius, then perimeter, then area, so only the first
 * non-empty field drives the result. It returns after a successful branch and otherwise falls
 * through to an error dialog.
 */
package com.solnezo.ui.help.tools.formular;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class CircleFormulaActivity extends FluryActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_formula_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.circle_formula_title);
		((TextView) findViewById(R.id.radius).findViewById(R.id.label)).setText(R.string.circle_formula_input_radius_hint);
		((TextView) findViewById(R.id.perimeter).findViewById(R.id.label)).setText(R.string.circle_formula_input_perimeter_hint);
		((TextView) findViewById(R.id.area).findViewById(R.id.label)).setText(R.string.circle_formula_input_area_hint);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.calculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reset clears only the value views; the labels set in onCreate stay.
		switch (v.getId()) {
		case R.id.reset:
			((TextView) findViewById(R.id.radius).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.perimeter).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.area).findViewById(R.id.value)).setText("");
			break;
		case R.id.calculate:
			calculate();
			break;
		}
	}

	private void calculate() {
		TextView radiusInput = (TextView) findViewById(R.id.radius).findViewById(R.id.value);
		TextView perimeterInput = (TextView) findViewById(R.id.perimeter).findViewById(R.id.value);
		TextView areaInput = (TextView) findViewById(R.id.area).findViewById(R.id.value);
		String radius = radiusInput.getText().toString();
		String perimeter = perimeterInput.getText().toString();
		String area = areaInput.getText().toString();
		// Radius wins whenever it is filled, so stale perimeter and area values are overwritten,
		// not checked. Example: r=1 gives c=6.2831855 and area 3.1415927.
		if (radius.length() > 0) { // vi har radius
			try {
				// tticker radius
				float r = Float.parseFloat(radius);

				// udregn omkreds
				float c = 2 * (float) Math.PI * r;
				perimeterInput.setText(Float.toString(c));

				// udregn areal
				float o = (float) Math.PI * r * r;
				areaInput.setText(Float.toString(o));
				return;
			} catch (Exception e) {
				// A parse failure lands here and falls through to the error dialog; the else-if
				// chain means a bad radius never tries the perimeter or area field.
				e.printStackTrace();
			}
		} else if (perimeter.length() > 0) { // vi har omkredsen
			// Example: c=10 gives r=10/(2π)≈1.5915494, then area ≈7.9577.
			try {
				// tticker omkredsen
				float c = Float.parseFloat(perimeter);

				// udregn radius
				float r = c / (float) (2 * Math.PI);
				radiusInput.setText(Float.toString(r));

				// udregn areal
				float o = (float) Math.PI * r * r;
				areaInput.setText(Float.toString(o));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (area.length() > 0) { // vi har arealet
			// Example: area 12.566371 gives r=sqrt(12.566371/π)≈2 and perimeter ≈12.566371.
			try {
				// tticker arealet
				float o = Float.parseFloat(area);

				// udregn radius
				float r = FloatMath.sqrt(o / (float) Math.PI);
				radiusInput.setText(Float.toString(r));

				// udregn omkreds
				float c = 2 * (float) Math.PI * r;
				perimeterInput.setText(Float.toString(c));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// fejl i beregningen
		AlertDialog.Builder builder = new AlertDialog.Builder(CircleFormulaActivity.this);
		// Reached when all three fields are empty or the chosen field failed to parse; the close
		// button has no listener, so it only dismisses the dialog.
		builder.setMessage(R.string.circle_formula_calculation_error);
		builder.setPositiveButton(R.string.close, null);
		builder.show();
	}
}
