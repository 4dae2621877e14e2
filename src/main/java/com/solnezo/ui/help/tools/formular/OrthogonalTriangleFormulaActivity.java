package com.solnezo.ui.help.tools.formular;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class OrthogonalTriangleFormulaActivity extends FluryActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orthogonal_triangle_formula_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.orthogonal_triangle_formula_title);
		((TextView) findViewById(R.id.angle_a).findViewById(R.id.label)).setText(R.string.orthogonal_triangle_formula_input_angle_a_hint);
		((TextView) findViewById(R.id.angle_b).findViewById(R.id.label)).setText(R.string.orthogonal_triangle_formula_input_angle_b_hint);
		((TextView) findViewById(R.id.border_a).findViewById(R.id.label)).setText(R.string.orthogonal_triangle_formula_input_border_a_hint);
		((TextView) findViewById(R.id.border_b).findViewById(R.id.label)).setText(R.string.orthogonal_triangle_formula_input_border_b_hint);
		((TextView) findViewById(R.id.border_c).findViewById(R.id.label)).setText(R.string.orthogonal_triangle_formula_input_border_c_hint);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.calculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			((TextView) findViewById(R.id.angle_a).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.angle_b).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_a).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_b).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_c).findViewById(R.id.value)).setText("");
			break;
		case R.id.calculate:
			calculate();
			break;
		}
	}

	/**
	 * Tries pairs of fields in a fixed order and the first pair with both fields filled wins. All
	 * other fields are then overwritten, including ones the user typed. Side c is the hypotenuse
	 * in every branch, and angles are entered and shown in degrees.
	 */
	private void calculate() {
		// hent input felter
		TextView borderAInput = (TextView) findViewById(R.id.border_a).findViewById(R.id.value);
		TextView borderBInput = (TextView) findViewById(R.id.border_b).findViewById(R.id.value);
		TextView borderCInput = (TextView) findViewById(R.id.border_c).findViewById(R.id.value);
		TextView angleAInput = (TextView) findViewById(R.id.angle_a).findViewById(R.id.value);
		TextView angleBInput = (TextView) findViewById(R.id.angle_b).findViewById(R.id.value);

		// hent input felter indhold
		String borderA = borderAInput.getText().toString();
		String borderB = borderBInput.getText().toString();
		String borderC = borderCInput.getText().toString();
		String angleA = angleAInput.getText().toString();
		String angleB = angleBInput.getText().toString();

		// Example: a=3 and b=4 give c=5, alfa 36.87 and beta 53.13.
		if (borderA.length() > 0 && borderB.length() > 0) { // vi har a og b
			try {
				// ticker bordere
				float a = Float.parseFloat(borderA);
				float b = Float.parseFloat(borderB);

				// udregn c
				float c = FloatMath.sqrt(a * a + b * b);
				borderCInput.setText(Float.toString(c));

				// udregn vinkel alfa
				float alfa = calculateAlfa(b, c);
				angleAInput.setText(Float.toString(alfa));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (borderA.length() > 0 && borderC.length() > 0) { // vi har a og c
			try {
				// ticker borderA og borderB
				float a = Float.parseFloat(borderA);
				float c = Float.parseFloat(borderC);

				// udregn borderB
				float b = calculateBorderB(a, c);
				borderBInput.setText(Float.toString(b));

				// udregn vinkel alfa
				float alfa = calculateAlfa(b, c);
				angleAInput.setText(Float.toString(alfa));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (borderB.length() > 0 && borderC.length() > 0) { // vi har b og c
			try {
				// ticker borderB og borderC
				float b = Float.parseFloat(borderB);
				float c = Float.parseFloat(borderC);

				// udregn borderA
				float a = calculateBorderA(b, c);
				borderAInput.setText(Float.toString(a));

				// udregn vinkel alfa
				float alfa = calculateAlfa(b, c);
				angleAInput.setText(Float.toString(alfa));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleA.length() > 0 && borderA.length() > 0) { // vi har vinkel A og bordere sidde sig a
			try {
				// tticker bordere
				float alfa = Float.parseFloat(angleA);
				float a = Float.parseFloat(borderA);

				// udregn borderC
				float c = a / FloatMath.sin((float) Math.toRadians(alfa));
				borderCInput.setText(Float.toString(c));

				// udregn borderB
				float b = calculateBorderB(a, c);
				borderBInput.setText(Float.toString(b));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleA.length() > 0 && borderB.length() > 0) { // vi har vinkel A og bordere sidde sig b
			try {
				// tticker bordere
				float alfa = Float.parseFloat(angleA);
				float b = Float.parseFloat(borderB);

				// udregn borderC
				float c = b / FloatMath.cos((float) Math.toRadians(alfa));
				borderCInput.setText(Float.toString(c));

				// udregn borderA
				float a = calculateBorderA(b, c);
				borderAInput.setText(Float.toString(a));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));;
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleA.length() > 0 && borderC.length() > 0) { // vi har vinkel A og bordere sidde sig c
			try {
				// tticker bordere
				float alfa = Float.parseFloat(angleA);
				float c = Float.parseFloat(borderC);

				// udregn borderA
				float a = FloatMath.sin((float) Math.toRadians(alfa)) * c;
				borderAInput.setText(Float.toString(a));

				// udregn borderB
				float b = calculateBorderB(a, c);
				borderBInput.setText(Float.toString(b));

				// udregn vinkel beta
				float beta = calculateBeta(a, c);
				angleBInput.setText(Float.toString(beta));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleB.length() > 0 && borderA.length() > 0) { // vi har vinkel B og bordere sidde sig a
			try {
				// tticker bordere
				float beta = Float.parseFloat(angleB);
				float a = Float.parseFloat(borderA);

				// udregn borderC
				float c = a / FloatMath.cos((float) Math.toRadians(beta));
				borderCInput.setText(Float.toString(c));

				// udregn borderB
				float b = calculateBorderB(a, c);
				borderBInput.setText(Float.toString(b));

				// udregn vinkel alfa
				float alfa = calculateAlfa(b, c);
				angleAInput.setText(Float.toString(alfa));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleB.length() > 0 && borderB.length() > 0) { // vi har vinkel B og bordere sidde sig b
			try {
				// tticker bordere
				float beta = Float.parseFloat(angleB);
				float b = Float.parseFloat(borderB);

				// udregn borderC
				float c = b / FloatMath.sin((float) Math.toRadians(beta));
				borderCInput.setText(Float.toString(c));

				// udregn bordere
				borderAInput.setText(Float.toString(calculateBorderA(b, c)));
				angleAInput.setText(Float.toString(calculateAlfa(b, c)));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleB.length() > 0 && borderC.length() > 0) { // vi har vinkel B og bordere sidde sig c
			try {
				// tticker bordere
				float beta = Float.parseFloat(angleB);
				float c = Float.parseFloat(borderC);

				// udregn borderA
				float a = FloatMath.cos((float) Math.toRadians(beta)) * c;
				borderAInput.setText(Float.toString(a));

				// udregn borderB
				float b = calculateBorderB(a, c);
				borderBInput.setText(Float.toString(b));

				// udregn vinkel alfa
				float alfa = calculateAlfa(b, c);
				angleAInput.setText(Float.toString(alfa));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Float arithmetic gives NaN or Infinity instead of throwing, so this dialog appears when
		// no pair is filled or a value cannot be parsed.
		AlertDialog.Builder builder = new AlertDialog.Builder(OrthogonalTriangleFormulaActivity.this);
		builder.setMessage(R.string.triangle_formula_calculation_error);
		builder.setPositiveButton(R.string.close, null);
		builder.show();
	}

	/**
	 * Returns degrees. If b/c is above 1, for example when a leg is longer than the hypotenuse,
	 * acos gives NaN, which is displayed and does not reach the catch. Example: b=4 and c=5 give
	 * 36.87.
	 */
	private float calculateAlfa(float b, float c) {
		return (float) Math.toDegrees(Math.acos(b / c));
	}

	/**
	 * Returns degrees. Example: a=3 and c=5 give 53.13. A ratio above 1 gives NaN.
	 */
	private float calculateBeta(float a, float c) {
		return (float) Math.toDegrees(Math.acos(a / c));
	}

	/**
	 * If c*c - a*a is negative, sqrt returns NaN rather than throwing. Example: a=3 and c=5 give
	 * 4.
	 */
	private float calculateBorderB(float a, float c) {
		return FloatMath.sqrt(c * c - a * a);
	}

	/**
	 * Same rule as calculateBorderB with the roles of a and b swapped. Example: b=4 and c=5 give
	 * 3.
	 */
	private float calculateBorderA(float b, float c) {
		return FloatMath.sqrt(c * c - b * b);
	}
}
