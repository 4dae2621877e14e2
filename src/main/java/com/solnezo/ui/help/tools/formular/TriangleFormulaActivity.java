/*
 * Solves a general triangle with the law of cosines, given either one angle in degrees plus the
 * two sides that enclose it, or all three sides. onCreate labels six rows and routes reset and
 * calculate to onClick. calculate tries angle A with sides b and c, then angle B with a and c,
 * then angle C with a and b, and finally three sides. It computes the missing side, then derives
 * the missing angles from the three sides through the three helper methods. A branch writes its
 * results and returns; otherwise an error dialog appears.
 */
package com.solnezo.ui.help.tools.formular;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class TriangleFormulaActivity extends FluryActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triangle_formula_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.triangle_formula_title);
		((TextView) findViewById(R.id.angle_a).findViewById(R.id.label)).setText(R.string.triangle_formula_input_angle_a_hint);
		((TextView) findViewById(R.id.angle_b).findViewById(R.id.label)).setText(R.string.triangle_formula_input_angle_b_hint);
		((TextView) findViewById(R.id.angle_c).findViewById(R.id.label)).setText(R.string.triangle_formula_input_angle_c_hint);
		((TextView) findViewById(R.id.border_a).findViewById(R.id.label)).setText(R.string.triangle_formula_input_border_a_hint);
		((TextView) findViewById(R.id.border_b).findViewById(R.id.label)).setText(R.string.triangle_formula_input_border_b_hint);
		((TextView) findViewById(R.id.border_c).findViewById(R.id.label)).setText(R.string.triangle_formula_input_border_c_hint);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.calculate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset:
			((TextView) findViewById(R.id.angle_a).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.angle_b).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.angle_c).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_a).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_b).findViewById(R.id.value)).setText("");
			((TextView) findViewById(R.id.border_c).findViewById(R.id.value)).setText("");
			break;
		case R.id.calculate:
			calculate();
			break;
		}
	}

	private void calculate() {
		// hent input felter
		TextView borderAInput = (TextView) findViewById(R.id.border_a).findViewById(R.id.value);
		TextView borderBInput = (TextView) findViewById(R.id.border_b).findViewById(R.id.value);
		TextView borderCInput = (TextView) findViewById(R.id.border_c).findViewById(R.id.value);
		TextView angleAInput = (TextView) findViewById(R.id.angle_a).findViewById(R.id.value);
		TextView angleBInput = (TextView) findViewById(R.id.angle_b).findViewById(R.id.value);
		TextView angleCInput = (TextView) findViewById(R.id.angle_c).findViewById(R.id.value);

		// hent input felter indhold
		String borderA = borderAInput.getText().toString();
		String borderB = borderBInput.getText().toString();
		String borderC = borderCInput.getText().toString();
		String angleA = angleAInput.getText().toString();
		String angleB = angleBInput.getText().toString();
		String angleC = angleCInput.getText().toString();

		// Example: α=36.87, b=4, c=5 give a=sqrt(16+25−40·0.8)=3, then β≈53.13 and γ≈90. If all
		// three sides are filled too, this branch wins and overwrites a.
		if (angleA.length() > 0 && borderB.length() > 0 && borderC.length() > 0) {
			try {
				float alfa = Float.parseFloat(angleA);
				float b = Float.parseFloat(borderB);
				float c = Float.parseFloat(borderC);

				// Angles are entered in degrees and converted to radians before FloatMath.cos.
				float a = FloatMath.sqrt(b * b + c * c - (2.0f * b * c) * FloatMath.cos((float) Math.toRadians(alfa)));
				borderAInput.setText(Float.toString(a));

				float beta = calculateBeta(a, b, c);
				angleBInput.setText(Float.toString(beta));

				float gama = calculateGama(a, b, c);
				angleCInput.setText(Float.toString(gama));
				return;
			} catch (Exception e) {
				// Only number parsing throws here; a NaN from acos is written to the field and
				// never reaches this catch.
				e.printStackTrace();
			}
		} else if (angleB.length() > 0 && borderA.length() > 0 && borderC.length() > 0) {
			try {
				float beta = Float.parseFloat(angleB);
				float a = Float.parseFloat(borderA);
				float c = Float.parseFloat(borderC);

				float b = FloatMath.sqrt(a * a + c * c - (2.0f * a * c) * FloatMath.cos((float) Math.toRadians(beta)));
				borderBInput.setText(Float.toString(b));

				angleAInput.setText(Float.toString(calculateAlfa(a, b, c)));
				angleCInput.setText(Float.toString(calculateGama(a, b, c)));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (angleC.length() > 0 && borderA.length() > 0 && borderB.length() > 0) {
			try {
				float gama = Float.parseFloat(angleC);
				float a = Float.parseFloat(borderA);
				float b = Float.parseFloat(borderB);

				float c = FloatMath.sqrt(a * a + b * b - (2.0f * a * b) * FloatMath.cos((float) Math.toRadians(gama)));
				borderCInput.setText(Float.toString(c));

				angleAInput.setText(Float.toString(calculateAlfa(a, b, c)));
				angleBInput.setText(Float.toString(calculateBeta(a, b, c)));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (borderA.length() > 0 && borderC.length() > 0 && borderB.length() > 0) {
			try {
				float a = Float.parseFloat(borderA);
				float b = Float.parseFloat(borderB);
				float c = Float.parseFloat(borderC);

				angleAInput.setText(Float.toString(calculateAlfa(a, b, c)));
				angleBInput.setText(Float.toString(calculateBeta(a, b, c)));
				angleCInput.setText(Float.toString(calculateGama(a, b, c)));
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Shown when no branch has all its inputs or when parsing failed.
		AlertDialog.Builder builder = new AlertDialog.Builder(TriangleFormulaActivity.this);
		builder.setMessage(R.string.triangle_formula_calculation_error);
		builder.setPositiveButton(R.string.close, null);
		builder.show();
	}

	/**
	 * Angle opposite side a, in degrees. Example: a=3, b=4, c=5 give (16+25−9)/40=0.8 and 36.87.
	 * Sides that break the triangle inequality push the ratio outside [−1, 1], and a zero side
	 * gives 0/0; both make acos return NaN.
	 */
	private float calculateAlfa(float a, float b, float c) {
		return (float) Math.toDegrees(Math.acos((b * b + c * c - a * a) / (2.0f * b * c)));
	}

	/**
	 * Angle opposite side b. Example: a=3, b=4, c=5 give (9+25−16)/30=0.6 and 53.13.
	 */
	private float calculateBeta(float a, float b, float c) {
		return (float) Math.toDegrees(Math.acos((a * a + c * c - b * b) / (2.0f * a * c)));
	}

	/**
	 * Angle opposite side c. Example: a=3, b=4, c=5 give (9+16−25)/24=0 and 90.
	 */
	private float calculateGama(float a, float b, float c) {
		return (float) Math.toDegrees(Math.acos((a * a + b * b - c * c) / (2.0f * a * b)));
	}
}
