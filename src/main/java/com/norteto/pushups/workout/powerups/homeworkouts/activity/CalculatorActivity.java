/*
 * Computes body-mass index when the calculate button is tapped. Both fields are read as floats and
 * the height is turned from centimetres into metres before the quotient is written into the result
 * view. onCreate must run first, because it binds the three views and installs the listener that
 * reads them. The toolbar's up arrow acts like back.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

/**
 * Body-mass index calculator: weight in kg and height in cm in, weight / (height in m)^2 out.
 */
public class CalculatorActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and read by CalculateClickListener on every tap, so they are null until
     * onCreate has run.
     */
    EditText weightInput;
    EditText heightInput;
    TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.calculator_title);

        weightInput = findViewById(R.id.weight);
        heightInput = findViewById(R.id.height);
        resultView = findViewById(R.id.result);
        findViewById(R.id.calculate).setOnClickListener(new CalculateClickListener());
    }

    /**
     * An empty or unreadable field counts as 0.
     */
    private float readNumber(EditText input) {
        try {
            return Float.parseFloat(input.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * This inner class is not static, so it can reach the activity's fields and readNumber. It
     * keeps no state of its own, so one instance serves every tap.
     */
    class CalculateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            float weight = readNumber(weightInput);
            // Dividing by 100 turns centimetres into metres, so 175 becomes 1.75.
            float height = readNumber(heightInput) / 100;
            // A zero height would divide by zero, so either field at 0 gives the message instead.
            if (weight <= 0 || height <= 0) {
                resultView.setText(R.string.calculator_missing);
            } else {
                // Worked example: 70 kg and 175 cm give 1.75 * 1.75 = 3.0625, and 70 / 3.0625 ≈
                // 22.86. getString formats that float into calculator_result.
                resultView.setText(getString(R.string.calculator_result, weight / (height * height)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home because onCreate enabled it, and it behaves
        // like back. Every item, this one included, is still passed to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
