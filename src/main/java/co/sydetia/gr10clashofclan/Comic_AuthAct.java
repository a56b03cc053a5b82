/*
 * Validates the typed birth date, saves it as one int and finishes with RESULT_OK; bad input shows
 * a toast and keeps the screen open.
 */
package co.sydetia.gr10clashofclan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Age check of the adult titles: the birth date typed as YYYYMMDD is stored under "year" in the
 * "prefDATE" preferences as YYYY*10000 + (month-1)*100 + day, the form the lists compare with
 * the date 19 years ago, and the screen returns.
 */
public class Comic_AuthAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_authact);
		final EditText birth = (EditText) findViewById(R.id.auth_birth);
		findViewById(R.id.auth_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = birth.getText().toString().trim();
				// The month is read only from exactly eight digits, which also keeps parseInt from
				// failing; otherwise month and day stay 0 and the check below rejects the input.
				int month = date.length() == 8 && date.matches("[0-9]+") ? Integer.parseInt(date.substring(4, 6)) : 0;
				int day = month > 0 ? Integer.parseInt(date.substring(6)) : 0;
				if (month < 1 || month > 12 || day < 1 || day > 31) {
					Toast.makeText(Comic_AuthAct.this, "생년월일 8자리를 입력해 주세요", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences.Editor ed = getSharedPreferences("prefDATE", MODE_PRIVATE).edit();
				// E.g. "19900315" stores 1990*10000 + 2*100 + 15 = 19900215, the month counted
				// from 0.
				ed.putInt("year", Integer.parseInt(date.substring(0, 4)) * 10000 + (month - 1) * 100 + day);
				// commit writes synchronously before finish, so the value is stored by the time
				// the caller resumes.
				ed.commit();
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
	}
}
