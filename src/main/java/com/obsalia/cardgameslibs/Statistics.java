package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the rounds played, and at the end of a game its totals and winner. Closing it after the
 * end of a game starts a new game of the same part.
 */
public class Statistics extends Dialog
{
	public Statistics(final AnimBase anim)
	{
		super(Global.act);
		setTitle(R.string.arb_results);
		StringBuilder text = new StringBuilder();
		for ( int i = 0; i < anim.countStatistics; i++ ) text.append(anim.Statistics[i]).append('\n');
		if ( anim.isGameEnd ) text.append('\n').append(anim.GetTextWinner());

		TextView textResults = new TextView(Global.act);
		textResults.setText(text.toString());
		ScrollView scroll = new ScrollView(Global.act);
		scroll.addView(textResults);
		Button buttonOK = new Button(Global.act);
		buttonOK.setText(android.R.string.ok);
		buttonOK.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if ( anim.isGameEnd )
				{
					anim.isGameEnd = false;
					anim.NewGame();
				}
			}
		});
		LinearLayout layout = new LinearLayout(Global.act);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(buttonOK);
		setContentView(layout);
		show();
	}
}
