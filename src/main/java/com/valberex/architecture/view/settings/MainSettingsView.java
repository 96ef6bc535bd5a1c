/*
 * Settings screen that shows the app version, the preferred language and units, and forwards each
 * row tap to a SettingsViewListener. The listener's side calls back through the
 * SettingsViewPresenter methods to fill the rows, open single-choice dialogs for language and
 * units, show the terms dialog and show or hide sign-out progress. Picks made in those dialogs
 * travel back to the listener as the chosen ISO code or unit string.
 */
package com.valberex.architecture.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberex.architecture.R;
import com.valberex.architecture.component.settings.fragment.SettingsViewListener;
import com.valberex.architecture.component.settings.fragment.SettingsViewPresenter;
import com.valberex.architecture.component.shared.Utils;
import com.valberex.architecture.view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("ViewConstructor")
@EViewGroup(R.layout.view_settings_main)
public class MainSettingsView extends BaseView implements SettingsViewPresenter {
    /**
     * Passed to both showProgressDialog and hideProgressDialog so the hide call targets the same
     * dialog.
     */
    private final static String PROGRESS_DIALOG_TAG_SIGNING_OUT = "com.valberex.architecture.view.settings.MainSettingsView.PROGRESS_DIALOG_TAG_SIGNING_OUT";
    private final SettingsViewListener listener;

    @ViewById
    TextView tvLanguage;

    @ViewById
    TextView tvUnits;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView tvVersion;

    public MainSettingsView(Context context, SettingsViewListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void afterViews() {
        // Runs after views are bound, so tvVersion and toolbar are non-null here.
        super.afterViews();
        tvVersion.setText(getVersionString());
        setupSimpleToolbar(toolbar, getResources().getDrawable(R.drawable.ic_back), () -> false);
    }

    private String getVersionString() {
        // Long.valueOf throws NumberFormatException unless the build number string is a decimal
        // long; a name of 2.1 and build 57 print as "Version: 2.1 (57)".
        return String.format("Version: %s (%s)", Utils.getAppVersionNameString(getContext()), Long.valueOf(Utils.getAppBuildNumberString(getContext())));
    }

    @Override
    public void showPreferredLanguage(String isoCode) {
        // The language is named in its own language, e.g. "de" gives "Deutsch" and "fr" gives
        // "français", before Utils.getCapitalizedString is applied.
        tvLanguage.setText(Utils.getCapitalizedString(new Locale(isoCode).getDisplayLanguage(new Locale(isoCode))));
    }

    @Override
    public void showPreferredUnits(String units) {
        tvUnits.setText(units);
    }

    @Override
    public void displayAvailableLanguages(String isoCode, String[] availableLanguageIsoCodes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Labels keep the order of availableLanguageIsoCodes, so the clicked position pos indexes
        // straight back into that array. The listener is told even when the current language is
        // picked again.
        builder.setSingleChoiceItems(languageIsoCodeToDisplayName(availableLanguageIsoCodes), getCurrentIsoIndex(isoCode, availableLanguageIsoCodes),
                (dialog, pos) -> {
                    listener.onLanguageSelected(availableLanguageIsoCodes[pos]);
                    dialog.dismiss();
                });
        // Cancel closes the dialog without calling the listener.
        builder.setNegativeButton(getResources().getString(R.string.btn_cancel), (dialog, which) -> {
        });
        styleAndShowDialog(getContext(), builder, getResources().getString(R.string.title_language));
    }

    private int getCurrentIsoIndex(String isoCode, String[] availableLanguageIsoCodes) {
        // Returns -1 when isoCode is not offered, which leaves no item checked.
        return Arrays.asList(availableLanguageIsoCodes).indexOf(isoCode);
    }

    private String[] languageIsoCodeToDisplayName(String[] isoCodes) {
        ArrayList<String> languagesToDisplay = new ArrayList<>();
        for (String isoCode : isoCodes) {
            languagesToDisplay.add(Utils.getCapitalizedString(getLanguageDisplayName(isoCode)));
        }
        return languagesToDisplay.toArray(new String[languagesToDisplay.size()]);
    }

    private String getLanguageDisplayName(String isoCode) {
        return new Locale(isoCode).getDisplayLanguage(new Locale(isoCode));
    }

    @Override
    public void displayAvailableUnits(String unitsName, String[] availableUnits) {
        // -1 when unitsName is absent, so no item starts checked.
        final int selectedItem = Arrays.asList(availableUnits).indexOf(unitsName);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(availableUnits, selectedItem, (dialog, pos) -> {
            // Dismissed first so the dialog closes even when the pick is ignored; picking the
            // already-checked unit notifies nobody.
            dialog.dismiss();
            if (selectedItem == pos) {
                return;
            }
            listener.onUnitsSelected(availableUnits[pos]);
        });
        builder.setNegativeButton(getContext().getString(R.string.btn_cancel), (dialog, which) -> {
        });
        styleAndShowDialog(getContext(), builder, getContext().getString(R.string.title_choose_unit));
    }

    @Override
    public void showTermsAndConditionsDialog() {
        // The positive button opens terms_and_conditions_url through Utils.openUrl, and the
        // message view carries the same URL as a tappable link.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.btn_open_link, (dialog, which) -> Utils.openUrl(getContext(), getResources().getString(R.string.terms_and_conditions_url)))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                })
                .setView(getTermsAndConditionsDialogMessageView());
        styleAndShowDialog(getContext(), builder, getResources().getString(R.string.btn_terms_and_conditions));
    }

    @Override
    public void showSignOutProgress() {
        showProgressDialog(R.string.text_signing_out, PROGRESS_DIALOG_TAG_SIGNING_OUT);
    }

    @Override
    public void hideSignOutProgress() {
        hideProgressDialog(PROGRESS_DIALOG_TAG_SIGNING_OUT);
    }

    private TextView getTermsAndConditionsDialogMessageView() {
        TextView message = new TextView(getContext());
        SpannableString termsAndConditionsText = new SpannableString(getResources().getString(R.string.text_terms_and_conditions, getResources().getString(R.string.terms_and_conditions_url)));
        // Turns web URLs in the formatted text into clickable spans; the LinkMovementMethod set
        // below is what makes taps on them open.
        Linkify.addLinks(termsAndConditionsText, Linkify.WEB_URLS);
        message.setText(termsAndConditionsText);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        int padding = (int) getResources().getDimension(R.dimen.dialog_padding);
        message.setPadding(padding, padding, padding, 0);
        return message;
    }

    @Click
    void bNavigationSettingsClicked() {
        listener.onNavigationSettingsClicked();
    }

    @Click
    void bProfileClicked() {
        listener.onProfileClicked();
    }

    @Click
    void bTermsAndConditionsClicked() {
        listener.onTermsAndConditionsClicked();
    }

    @Click
    void bSignOutClicked() {
        listener.onSignOutClicked();
    }

    @Click
    void bLanguageClicked() {
        listener.onLanguageClicked();
    }

    @Click
    void bUnitsClicked() {
        listener.onUnitsClicked();
    }
}
