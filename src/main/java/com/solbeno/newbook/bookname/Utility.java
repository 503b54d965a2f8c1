/*
 * Keeps the reader's font size, text color and language in the default shared preferences, offers
 * dialogs to change them, and then asks the reading pager and the story list adapters to redraw.
 * State lives in static fields that the methods share. Each preference method reassigns
 * sharedPreferences before its listeners run, and the listeners write through the static editor.
 * The constructor must set context and InterstitialAds must run before displayInterstitial, which
 * uses mInterstitialAd with no null check. DisplayTitleDescription reads the size and color with
 * the same defaults, 18 and black, that the reset writes.
 */
package com.solbeno.newbook.bookname;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solbeno.newbook.bookname.activity.ListActivity;
import com.solbeno.newbook.bookname.activity.ReadingActivity;
import com.solbeno.newbook.bookname.adapter.ColorPickerAdapter;
import com.solbeno.newbook.bookname.fragment.ListFragment;

/**
 * Static helpers for the reader's settings; the only instance state is the context the constructor
 * stores into a static field.
 */
public class Utility extends ListActivity {
    /**
     * Set by the constructor and outlives that instance; InterstitialAds needs it for the ad and
     * the unit id string.
     */
    public static Context context;
    /**
     * Shared by every listener, each of which takes a fresh editor just before it writes.
     */
    public static SharedPreferences.Editor editor;
    public static InterstitialAd mInterstitialAd;
    public static SharedPreferences sharedPreferences;
    /**
     * Last picked text color; a click outside positions 0..11 leaves it unchanged, and the value
     * below is written again.
     */
    public static int selectedTextColor;

    public Utility(Context context) {
        // Writes the static field, so a later Utility built with another context replaces it for
        // every caller.
        Utility.context = context;
    }

    public void InterstitialAds() {
        // Builds a new ad object each call, replacing the one that displayInterstitial will use.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        // Loading runs in the background, so the ad is usually not ready when this method returns.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the shared ad if it has loaded. Otherwise it starts a new load, which finishes in the
     * background, so the ad is normally shown on a later call rather than by the second check.
     */
    public static void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Shows a grid of colors from ColorPickerAdapter. A tap turns the hex entry into a color int,
     * stores it under textColorPref, refreshes both adapters and closes the dialog. The outer try
     * wraps only the setup, so exceptions thrown later inside the click listener are not caught by
     * it.
     */
    public static void colorPickerDialog(final Context context) {
        try {
            // Assigned here because the click listener reads Utility.sharedPreferences when the
            // user taps.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            final Dialog dialog = new Dialog(context);
            dialog.setTitle("Select Color");
            dialog.setContentView(R.layout.color_picker);
            dialog.show();
            GridView gridViewColors = (GridView) dialog.findViewById(R.id.gridViewColors);
            gridViewColors.setAdapter(new ColorPickerAdapter(context));
            gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Grid positions map row by row onto the 4x3 color table
                    if (position == 0) {
                        // Table entries are stored without the leading "#", which is added here;
                        // parseColor throws IllegalArgumentException on a bad entry.
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[0][0]);
                    } else if (position == 1) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[0][1]);
                    } else if (position == 2) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[0][2]);
                    } else if (position == 3) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[1][0]);
                    } else if (position == 4) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[1][1]);
                    } else if (position == 5) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[1][2]);
                    } else if (position == 6) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[2][0]);
                    } else if (position == 7) {
                        // Position 7 is row 7 / 3 = 2 and column 7 % 3 = 1, so colors[2][1].
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[2][1]);
                    } else if (position == 8) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[2][2]);
                    } else if (position == 9) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[3][0]);
                    } else if (position == 10) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[3][1]);
                    } else if (position == 11) {
                        Utility.selectedTextColor = Color.parseColor("#" + ColorPickerAdapter.colors[3][2]);
                    } else {
                        // Closing the dialog does not end the method; the steps below still run
                        // and store the current selectedTextColor.
                        dialog.dismiss();
                    }
                    Utility.editor = Utility.sharedPreferences.edit();
                    Utility.editor.putInt("textColorPref", Utility.selectedTextColor);
                    // commit writes synchronously, so the adapters refreshed next read the new
                    // color.
                    Utility.editor.commit();
                    try {
                        // Each refresh has its own try, so a missing reading pager adapter does
                        // not stop the list refresh below.
                        ReadingActivity.viewPagerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ListFragment.listAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows a dialog whose seek bar and text field are kept in step in both directions. The size
     * is stored as a string under fontSizePref, clamped to 18..35.
     */
    public static void fontSizeDialog(Activity activity) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stored as a string; if it is not numeric, parseInt below throws, and nothing in this
        // method catches it.
        String fontSize = sharedPreferences.getString("fontSizePref", "18");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Select Font Size");
        LayoutInflater li = activity.getLayoutInflater();
        View fontSizeView = li.inflate(R.layout.dialog_font_size, null);
        alertDialogBuilder.setView(fontSizeView);
        final Button okBtn = (Button) fontSizeView.findViewById(R.id.btnYes);
        final EditText edt_font_size_value = (EditText) fontSizeView.findViewById(R.id.edt_font_size_value);
        final SeekBar skBar_value = (SeekBar) fontSizeView.findViewById(R.id.skBar_value);
        // Seek bar progress 0..17 stands for font sizes 18..35
        skBar_value.setMax(17);
        // A stored "24" puts the bar at 24 - 18 = 6.
        skBar_value.setProgress(Integer.parseInt(fontSize) - 18);
        edt_font_size_value.setText(fontSize);
        edt_font_size_value.setSelection(edt_font_size_value.getText().toString().length());
        skBar_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The bar saves the size when the user releases the thumb, not on every progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Utility.editor = Utility.sharedPreferences.edit();
                // Clamps the typed size: "40" becomes "35", "12" becomes "18". Empty text makes
                // parseInt throw NumberFormatException, and nothing here catches it.
                if (Integer.parseInt(edt_font_size_value.getText().toString().trim()) >= 35) {
                    // setText fires afterTextChanged, which moves the bar to match the clamped
                    // value.
                    edt_font_size_value.setText("35");
                    Utility.editor.putString("fontSizePref", "35");
                } else if (Integer.parseInt(edt_font_size_value.getText().toString().trim()) < 18) {
                    edt_font_size_value.setText("18");
                    Utility.editor.putString("fontSizePref", "18");
                } else {
                    Utility.editor.putString("fontSizePref", edt_font_size_value.getText().toString().trim());
                }
                Utility.editor.commit();
                try {
                    ReadingActivity.viewPagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ListFragment.listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 6 shows "24". The text change then calls afterTextChanged, which sets
                // the bar to the value it already holds.
                edt_font_size_value.setText(Integer.toString(18 + i));
                edt_font_size_value.setSelection(edt_font_size_value.getText().toString().length());
            }
        });
        edt_font_size_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field does not throw, but other
                // non-numeric text reaches parseInt.
                String barvalue = edt_font_size_value.getText().toString().trim();
                if (!barvalue.equals("")) {
                    // Typing "30" moves the bar to 12. The seek bar keeps its progress within
                    // 0..17, so a typed size outside 18..35 lands at one end of the bar.
                    skBar_value.setProgress(Integer.parseInt(barvalue) - 18);
                    edt_font_size_value.setSelection(edt_font_size_value.getText().toString().length());
                }
            }
        });
        // Built before the OK listener so that the listener can dismiss this exact dialog.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // OK saves the size that the bar shows, so a typed size is kept too, and refreshes the pages.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.editor = Utility.sharedPreferences.edit();
                // Bar at 17 saves "35"; the range is guaranteed because the bar cannot exceed
                // 0..17.
                Utility.editor.putString("fontSizePref", Integer.toString(18 + skBar_value.getProgress()));
                Utility.editor.commit();
                try {
                    // Only the reading pager is refreshed on OK; the list adapter is refreshed in
                    // onStopTrackingTouch.
                    ReadingActivity.viewPagerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for confirmation. YES stores the defaults (size 18, black text, English), redraws the
     * reading pager and reloads the list data through ListActivity.initData.
     */
    public static void setDefaultSetting(final Context context, View v, final Fragment fragment) {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getText(R.string.settingResetTitleMsg));
            builder.setMessage(context.getResources().getText(R.string.settingResetMsg));
            builder.setIcon(R.mipmap.ic_launcher);
            // Back and outside taps cannot close the dialog, so it ends only through YES or NO.
            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utility.editor = Utility.sharedPreferences.edit();
                    // These are the same defaults the readers fall back to when a key is missing,
                    // so a reset matches a fresh install.
                    Utility.editor.putString("fontSizePref", "18");
                    Utility.editor.putInt("textColorPref", Color.BLACK);
                    Utility.editor.putString("lang_pref", "lang_eng");
                    Utility.editor.commit();
                    try {
                        ReadingActivity.viewPagerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reloads the list because the language may have changed back to English.
                        ListActivity.initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies the stored size in scaled pixels and the stored color to both views; "18" gives 18sp
     * and the default color is black. A non-numeric size stops at the first parseInt, so neither
     * color is applied.
     */
    public static void DisplayTitleDescription(Context context, TextView txtTitle, TextView txtDescription) {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            txtTitle.setTextSize(Integer.parseInt(sharedPreferences.getString("fontSizePref", "18")));
            txtTitle.setTextColor(sharedPreferences.getInt("textColorPref", Color.BLACK));
            txtDescription.setTextSize(Integer.parseInt(sharedPreferences.getString("fontSizePref", "18")));
            txtDescription.setTextColor(sharedPreferences.getInt("textColorPref", Color.BLACK));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checked radio id to lang_pref ("lang_eng" or "lang_french"), commits, reloads the
     * list data and re-initialises the given fragment if it is a ListFragment. Any other id leaves
     * the preference as it was, but the reload still runs.
     */
    public static void languageChangeMethod(Activity activity, android.app.Fragment currentFragment, int checkId) {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            editor = sharedPreferences.edit();
            if (checkId == R.id.lang_eng) {
                editor.putString("lang_pref", "lang_eng");
            } else if (checkId == R.id.lang_french) {
                editor.putString("lang_pref", "lang_french");
            }
            // Committed before initData so that the reload reads the new language.
            editor.commit();
            try {
                ListActivity.initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // instanceof is false for null, so a null fragment is skipped.
            if (currentFragment instanceof ListFragment) {
                ((ListFragment) currentFragment).init();
            }
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
