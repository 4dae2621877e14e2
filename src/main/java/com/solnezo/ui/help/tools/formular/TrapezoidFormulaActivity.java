/*
 * Solves the trapezoid area formula A = (a+b)/2·h for whichever one of the four values is left
 * out. onCreate labels the four rows and routes reset and calculate to onClick. calculate reads
 * all four fields, tries the four three-of-four combinations in a fixed order, computes the
 * remaining value, writes it into its field and returns. Any other input, or a field that fails to
 * parse, ends in an error dialog.
 */
package com.solnezo.ui.help.tools.formular;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class TrapezoidFormulaActivity extends FluryActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trapezoid_formula_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.trapezoid_formula_title);
		((TextView) findViewById(R.id.top_parallel).findViewById(R.id.label)).setText(R.string.trapezoid_formula_input_top_parallel_hint);
		((TextView) findViewById(R.id.bottom_parallel).findViewById(R.id.label)).setText(R.string.trapezoid_formula_input_bottom_parallel_hint);
		((TextView) findViewById(R.id.exalts).findViewById(R.id.label)).setText(R.string.trapezoid_formula_input_exalts_hint);
		((TextView) findViewById(R.id.area).findViewById(R.id.label)).setText(R.string.trapezoid_formula_input_area_hint);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.calculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			((TextView) findViewById(R.id.top_parallel).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.bottom_parallel).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.exalts).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.area).findViewById(R.id.value)).setText("");
			break;
		case R.id.calculate:
			calculate();
			break;
		}
	}

	private void calculate() {

		// hent input felter
		TextView topInput = (TextView) findViewById(R.id.top_parallel).findViewById(R.id.value);
		TextView bottomInput = (TextView) findViewById(R.id.bottom_parallel).findViewById(R.id.value);
		TextView exaltsInput = (TextView) findViewById(R.id.exalts).findViewById(R.id.value);
		TextView areaInput = (TextView) findViewById(R.id.area).findViewById(R.id.value);

		// hent input felter indhold
		String top = topInput.getText().toString();
		String bottom = bottomInput.getText().toString();
		String exalt = exaltsInput.getText().toString();
		String area = areaInput.getText().toString();

		// Example: a=2, b=4, h=3 give A=6/2·3=9.0. When all four fields are filled this branch
		// wins and the entered area is overwritten.
		if (top.length() > 0 && bottom.length() > 0 && exalt.length() > 0) { // vi har a, b og h
			try {
				float a = Float.parseFloat(top);
				float b = Float.parseFloat(bottom);
				float h = Float.parseFloat(exalt);

				float A = (a + b) / 2 * h;
				areaInput.setText(Float.toString(A));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (top.length() > 0 && bottom.length() > 0 && area.length() > 0) { // vi har a, b og A
			try {
				float a = Float.parseFloat(top);
				float b = Float.parseFloat(bottom);
				float A = Float.parseFloat(area);

				// Example: A=9, a=2, b=4 give h=18/6=3.0. If a+b is 0, float division yields
				// Infinity or NaN, which is displayed instead of raising an error.
				float h = (2 * A) / (a + b);
				exaltsInput.setText(Float.toString(h));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (top.length() > 0 && exalt.length() > 0 && area.length() > 0) { // a, h og A
			try {
				float a = Float.parseFloat(top);
				float h = Float.parseFloat(exalt);
				float A = Float.parseFloat(area);

				// Example: A=9, h=3, a=2 give b=18/3−2=4.0; h=0 gives Infinity rather than an
				// exception.
				float b = ((2 * A) / h) - a;
				bottomInput.setText(Float.toString(b));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (bottom.length() > 0 && exalt.length() > 0 && area.length() > 0) { // b, h og A
			try {
				float b = Float.parseFloat(bottom);
				float h = Float.parseFloat(exalt);
				float A = Float.parseFloat(area);

				// Mirror of the previous case with the top side as the unknown: A=9, h=3, b=4 give
				// a=2.0.
				float a = ((2 * A) / h) - b;
				topInput.setText(Float.toString(a));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Shown when fewer than three fields are filled, when the filled ones match no branch, or
		// when parsing failed.
		AlertDialog.Builder builder = new AlertDialog.Builder(TrapezoidFormulaActivity.this);
		builder.setMessage(R.string.trapezoid_formula_calculation_error);
		builder.setPositiveButton(R.string.close, null);
		builder.show();
	}
}
