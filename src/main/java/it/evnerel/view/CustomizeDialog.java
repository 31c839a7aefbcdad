/*
 * An Android dialog with no title bar that shows a clickable game image and an OK button. OK exits
 * the libGDX application, and tapping the image opens the uri stored by setGame with an
 * ACTION_VIEW intent.
 */
package it.evnerel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.badlogic.gdx.Gdx;

import it.evnerel.utils.ScalingUtilities;
import it.evnerel.zombieshooting.R;

public class CustomizeDialog extends Dialog {

	Button okButton;
	ImageView gameView;
	String uri;
	int sw,sh;
	final Context context;

	public CustomizeDialog(Context context) {
		super(context);
		this.context = context;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		sw=displaymetrics.widthPixels;
		sh=displaymetrics.heightPixels;

		// The title feature has to be requested before setContentView, and the content must be set
		// before findViewById can find the two views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_layout);	

		okButton = findViewById(R.id.OkButton);
		gameView = findViewById(R.id.game);

		okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Gdx.app.exit();
			}
		});
		
		// Reads uri when clicked, so setGame must have been called before the image is tapped.
		gameView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				CustomizeDialog.this.context.startActivity(intent);
			}
		});
		
	}

	/**
	 * The image is always the same drawable resource, resized to w by h through ScalingUtilities;
	 * only the link target changes with uri.
	 */
	public void setGame(String uri, int w, int h){
		this.uri = uri;
		Drawable image = context.getResources().getDrawable(R.drawable.crazybullets);
		gameView.setImageDrawable(ScalingUtilities.resizeImage(context, image, w, h));
	}

}
