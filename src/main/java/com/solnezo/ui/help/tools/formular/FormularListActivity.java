/*
 * Menu screen that opens one of four formula calculators. onCreate registers the activity as click
 * listener on four rows, and onClick maps the clicked view id to a calculator activity class and
 * starts it with an explicit Intent.
 */
package com.solnezo.ui.help.tools.formular;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

public class FormularListActivity extends FluryActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formulat_list_activity);
		((TextView)findViewById(R.id.title)).setText(R.string.formular_list_title);
		
		findViewById(R.id.orthogonal_triangle).setOnClickListener(this);
		findViewById(R.id.arbitrary_triangle).setOnClickListener(this);
		findViewById(R.id.circle).setOnClickListener(this);
		findViewById(R.id.trapezoidal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This activity is not finished after startActivity, so going back from a calculator
		// returns to this list; ids without a case do nothing.
		switch(v.getId()){
		case R.id.orthogonal_triangle:
			startActivity(new Intent(this, OrthogonalTriangleFormulaActivity.class));
			break;
		case R.id.arbitrary_triangle:
			startActivity(new Intent(this, TriangleFormulaActivity.class));
			break;
		case R.id.circle:
			startActivity(new Intent(this, CircleFormulaActivity.class));
			break;
		case R.id.trapezoidal:
			startActivity(new Intent(this, TrapezoidFormulaActivity.class));
			break;
		}
	}
}
