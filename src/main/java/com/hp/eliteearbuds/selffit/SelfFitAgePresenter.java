/*
 * Presenter for the age screen. It converts an age in years into a birth date and records it on
 * the fitting session, which it tags with the session id "Age", then opens audio settings when
 * asked. Back handling hides the keyboard through the view before pausing.
 */
package com.hp.eliteearbuds.selffit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

class SelfFitAgePresenter extends FittingPresenter<SelfFitAgeView> {

    /**
     * Shared formatter whose yyyyMMdd output is all digits, so setAgeYears can parse it as an int;
     * the static block fixes its zone to GMT.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected void onBackPressed() {
        view.hideKeyboard();
        pauseOnExit();
    }

    @Override
    protected void onViewAttached(SelfFitAgeView view) {
        super.onViewAttached(view);
        fittingSession.setSessionId("Age");
        // The controller's back action only hides the keyboard through the view.
        mainController.setOnBackPressed(view::hideKeyboard);
    }

    void onNextPressed() {
        mainController.openAudioSettings();
    }

    /**
     * Subtracts the age from the current date, keeping the month and day, and formats the result.
     * A birth date of day D, month M and year Y becomes Y*10000 + M*100 + D, which is passed both
     * as that int and as the eight-character string.
     */
    void setAgeYears(int years) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date());
        gregorianCalendar.add(Calendar.YEAR, -years);
        Date dateOfBirth = gregorianCalendar.getTime();
        String dateOfBirthString = dateFormat.format(dateOfBirth);

        fittingSession.setSubject(Integer.parseInt(dateOfBirthString), dateOfBirthString);
    }
}
