/*
 * Handles clicks for the main screen's buttons: the number given at construction picks which
 * action runs, and every action reads or writes the activity's views and stores. Saving the
 * vehicle clears old errors, parses three numeric fields, checks the profile rules, marks each
 * failing field, and only then replaces the whole vehicle preference file. The other actions
 * preview the overlay with fixed sample figures, start license validation or login on the
 * activity's executor, stop the monitor service, sign out, open a bug report dialog, or save the
 * earnings thresholds and language. The activity's view and store fields must be set before any
 * click arrives; a missing one is reported by name through ColorMath.throwUninitialized.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvovan.app.MainActivity;
import com.torvovan.app.R;
import com.torvovan.monitor.service.TorvoVanMonitorService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One instance is made per button, and actionId never changes, so a given listener always runs the
 * same branch of onClick.
 */
public final class MainActivityButtonListener implements View.OnClickListener {
  /**
   * 0 saves the vehicle, 1 opens overlay settings, 2 previews the overlay, 3 starts license
   * validation, 4 stops the service, 5 opens the bug report dialog, 6 signs in, 7 signs out; any
   * other value saves the thresholds and language.
   */
  public final int actionId;
  /**
   * Activity whose view fields and stores every branch reads and updates.
   */
  public final MainActivity activity;

  public MainActivityButtonListener(MainActivity activity, int actionId) {
    this.actionId = actionId;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int id = actionId;
    MainActivity activity = this.activity;
    switch (id) {
      case 0:
        {
          List categories = MainActivity.CATEGORIES;
          EditText nameField = activity.nameField;
          // Each null check like this one passes the field's name to throwUninitialized; if that
          // call ever returned, the throw null after it would still end the click with a
          // NullPointerException.
          if (nameField == null) {
            ColorMath.throwUninitialized("nameField");
            throw null;
          }
          EditText manufacturerField = activity.manufacturerField;
          if (manufacturerField == null) {
            ColorMath.throwUninitialized("manufacturerField");
            throw null;
          }
          EditText modelField = activity.modelField;
          if (modelField == null) {
            ColorMath.throwUninitialized("modelField");
            throw null;
          }
          EditText yearField = activity.yearField;
          if (yearField == null) {
            ColorMath.throwUninitialized("yearField");
            throw null;
          }
          EditText consumptionField = activity.consumptionField;
          if (consumptionField == null) {
            ColorMath.throwUninitialized("consumptionField");
            throw null;
          }
          EditText priceField = activity.priceField;
          if (priceField == null) {
            ColorMath.throwUninitialized("priceField");
            throw null;
          }
          EditText countryField = activity.countryField;
          if (countryField == null) {
            ColorMath.throwUninitialized("countryField");
            throw null;
          }
          EditText currencyField = activity.currencyField;
          if (currencyField == null) {
            ColorMath.throwUninitialized("currencyField");
            throw null;
          }
          // Errors left on all eight inputs by a previous attempt are cleared first, so only
          // problems found in this attempt stay visible.
          Iterator fields = ListFactory.listOf(new EditText[] {
              nameField, manufacturerField, modelField, yearField,
              consumptionField, priceField, countryField, currencyField}).iterator();
          while (fields.hasNext()) {
            ((EditText) fields.next()).setError(null);
          }
          TextView saveStatus = activity.saveStatus;
          if (saveStatus == null) {
            ColorMath.throwUninitialized("saveStatus");
            throw null;
          }
          // The status line is emptied as well, so an older saved message does not sit beside new
          // errors.
          saveStatus.setText("");
          EditText consumptionInput = activity.consumptionField;
          if (consumptionInput == null) {
            ColorMath.throwUninitialized("consumptionField");
            throw null;
          }
          // A null result means the text could not be read as a number; it is flagged below as a
          // parse failure for that field.
          BigDecimal consumption = MainActivity.parseDecimal(consumptionInput);
          EditText priceInput = activity.priceField;
          if (priceInput == null) {
            ColorMath.throwUninitialized("priceField");
            throw null;
          }
          BigDecimal price = MainActivity.parseDecimal(priceInput);
          EditText yearInput = activity.yearField;
          if (yearInput == null) {
            ColorMath.throwUninitialized("yearField");
            throw null;
          }
          // Unlike the text fields, the year is parsed without trimming, so a leading or trailing
          // space makes it invalid.
          String yearText = yearInput.getText().toString();
          int length = yearText.length();
          // Parses the year as a decimal int, yielding null on any invalid or overflowing input
          Integer year;
          parsed: {
            invalid: {
              // Empty text falls straight through to null. A first character below '0' must be a
              // plus or minus sign followed by at least one more character, so "+" or "-" alone is
              // rejected.
              if (length != 0) {
                char first = yearText.charAt(0);
                // The number is built as a negative value so Integer.MIN_VALUE can be reached;
                // limit is the most negative value allowed, -2147483647 for unsigned or
                // plus-signed input.
                int limit = -2147483647;
                int index;
                boolean negative;
                if (first < '0') {
                  if (length == 1) {
                    break invalid;
                  }
                  if (first != '+') {
                    if (first != '-') {
                      break invalid;
                    }
                    // After a minus sign the range extends one further, down to Integer.MIN_VALUE.
                    limit = Integer.MIN_VALUE;
                    index = 1;
                    negative = true;
                  } else {
                    negative = false;
                    index = 1;
                  }
                } else {
                  index = 0;
                  negative = false;
                }
                int result = 0;
                // multiplyLimit starts as a coarse bound that short inputs never pass; the first
                // time result drops below it, the exact bound limit / 10 replaces it, and dropping
                // below that exact bound means the next multiply would overflow.
                int multiplyLimit = -59652323;
                while (true) {
                  if (index >= length) {
                    // The sign is restored at the end: "2025" accumulates 0, -2, -20, -202, -2025
                    // and yields 2025, while "-7" keeps -7.
                    if (negative) {
                      year = result;
                      break parsed;
                    }
                    year = -result;
                    break parsed;
                  }
                  // Character.digit also accepts other Unicode decimal digits; any non-digit,
                  // including a space or a second sign, gives -1 and makes the year null.
                  int digit = Character.digit((int) yearText.charAt(index), 10);
                  if (digit < 0) {
                    break;
                  }
                  if (result < multiplyLimit) {
                    if (multiplyLimit != -59652323) {
                      break;
                    }
                    multiplyLimit = limit / 10;
                    if (result < multiplyLimit) {
                      break;
                    }
                  }
                  int shifted = result * 10;
                  // Subtracting the digit must not pass limit: for "2147483648" the last step has
                  // shifted -2147483640 against limit + digit -2147483639, so the year is null,
                  // while "2147483647" just fits.
                  if (shifted < limit + digit) {
                    break;
                  }
                  result = shifted - digit;
                  index++;
                }
              }
            }
            // Reached by leaving the invalid block or by breaking out of the digit loop; only the
            // two break parsed statements skip it.
            year = null;
          }
          // All three parse failures are flagged before any other check, so the user sees every
          // unreadable field at once.
          if (consumption == null) {
            TextView consumptionError = activity.consumptionField;
            if (consumptionError == null) {
              ColorMath.throwUninitialized("consumptionField");
              throw null;
            }
            consumptionError.setError(activity.getString(R.string.numeric_value_invalid));
          }
          if (price == null) {
            TextView priceError = activity.priceField;
            if (priceError == null) {
              ColorMath.throwUninitialized("priceField");
              throw null;
            }
            priceError.setError(activity.getString(R.string.numeric_value_invalid));
          }
          if (year == null) {
            TextView yearError = activity.yearField;
            if (yearError == null) {
              ColorMath.throwUninitialized("yearField");
              throw null;
            }
            yearError.setError(activity.getString(R.string.year_value_invalid));
          }
          // Profile rules are checked only when all three numbers parsed.
          if (consumption != null && price != null && year != null) {
            EditText nameInput = activity.nameField;
            if (nameInput == null) {
              ColorMath.throwUninitialized("nameField");
              throw null;
            }
            // Text fields are trimmed before checking and saving, so input made only of spaces
            // counts as blank.
            String name = StringOps.trim(nameInput.getText().toString()).toString();
            EditText manufacturerInput = activity.manufacturerField;
            if (manufacturerInput == null) {
              ColorMath.throwUninitialized("manufacturerField");
              throw null;
            }
            String manufacturer = StringOps.trim(manufacturerInput.getText().toString()).toString();
            EditText modelInput = activity.modelField;
            if (modelInput == null) {
              ColorMath.throwUninitialized("modelField");
              throw null;
            }
            String model = StringOps.trim(modelInput.getText().toString()).toString();
            int yearValue = year;
            AdapterView fuelTypeSpinner = activity.fuelTypeSpinner;
            if (fuelTypeSpinner == null) {
              ColorMath.throwUninitialized("fuelTypeSpinner");
              throw null;
            }
            int fuelTypePosition = fuelTypeSpinner.getSelectedItemPosition();
            // The spinner's item order must match FuelType.all, because the selected position
            // indexes straight into that list.
            FuelType fuelType = FuelType.all.get(fuelTypePosition);
            EditText countryInput = activity.countryField;
            if (countryInput == null) {
              ColorMath.throwUninitialized("countryField");
              throw null;
            }
            String countryText = StringOps.trim(countryInput.getText().toString()).toString();
            // Locale.ROOT keeps upper-casing independent of the device language; under a Turkish
            // locale, for example, a lower-case i would otherwise become a dotted capital.
            Locale locale = Locale.ROOT;
            String countryCode = countryText.toUpperCase(locale);
            EditText currencyInput = activity.currencyField;
            if (currencyInput == null) {
              ColorMath.throwUninitialized("currencyField");
              throw null;
            }
            String currencyCode = StringOps.trim(currencyInput.getText().toString()).toString().toUpperCase(locale);
            // The profile is built before validation but used only after a successful save, to
            // refill the form.
            VehicleProfile profile = new VehicleProfile(name, manufacturer, model, yearValue, fuelType,
                consumption, price, countryCode, currencyCode);
            NumberPatterns countryCodePattern = ValidationPatterns.COUNTRY_CODE;
            // The upper bound follows the device clock: when it reads year Y, years up to Y + 1
            // are accepted.
            int maxYear = Calendar.getInstance().get(Calendar.YEAR);
            // Each failed rule is added to errors instead of stopping, so every problem is
            // collected in one pass.
            ValidationErrors errors = new ValidationErrors();
            if (StringOps.isBlank(name)) {
              errors.add(ValidationError.NAME_REQUIRED);
            }
            if (StringOps.isBlank(manufacturer)) {
              errors.add(ValidationError.MANUFACTURER_REQUIRED);
            }
            if (StringOps.isBlank(model)) {
              errors.add(ValidationError.MODEL_REQUIRED);
            }
            // Next year's models are accepted as well
            maxYear++;
            // Both ends are inclusive: 1886 itself and maxYear itself pass.
            if (1886 > yearValue || yearValue > maxYear) {
              errors.add(ValidationError.YEAR_IMPLAUSIBLE);
            }
            // signum rejects zero as well as negatives, so a consumption of 0 or 0.00 fails, and
            // the same holds for the price.
            if (consumption.signum() <= 0) {
              errors.add(ValidationError.CONSUMPTION_MUST_BE_POSITIVE);
            }
            if (price.signum() <= 0) {
              errors.add(ValidationError.PRICE_MUST_BE_POSITIVE);
            }
            // The pattern is matched against the trimmed, upper-cased code, not the raw text
            // typed.
            if (!countryCodePattern.pattern.matcher(countryCode).matches()) {
              errors.add(ValidationError.COUNTRY_CODE_INVALID);
            }
            NumberPatterns currencyCodePattern = ValidationPatterns.CURRENCY_CODE;
            if (!currencyCodePattern.pattern.matcher(currencyCode).matches()) {
              errors.add(ValidationError.CURRENCY_CODE_INVALID);
            }
            // An empty map in the value fromErrors returns means the profile passed every rule.
            ValidationErrors result = ValidationResultFactory.fromErrors(errors);
            if (!result.map.isEmpty()) {
              // Each rule maps back to its own field: missing names and bad codes get the generic
              // vehicle_invalid message, while the year and number rules reuse the messages shown
              // for parse failures.
              if (result.map.containsKey(ValidationError.NAME_REQUIRED)) {
                TextView nameError = activity.nameField;
                if (nameError == null) {
                  ColorMath.throwUninitialized("nameField");
                  throw null;
                }
                nameError.setError(activity.getString(R.string.vehicle_invalid));
              }
              if (result.map.containsKey(ValidationError.MANUFACTURER_REQUIRED)) {
                TextView manufacturerError = activity.manufacturerField;
                if (manufacturerError == null) {
                  ColorMath.throwUninitialized("manufacturerField");
                  throw null;
                }
                manufacturerError.setError(activity.getString(R.string.vehicle_invalid));
              }
              if (result.map.containsKey(ValidationError.MODEL_REQUIRED)) {
                TextView modelError = activity.modelField;
                if (modelError == null) {
                  ColorMath.throwUninitialized("modelField");
                  throw null;
                }
                modelError.setError(activity.getString(R.string.vehicle_invalid));
              }
              if (result.map.containsKey(ValidationError.YEAR_IMPLAUSIBLE)) {
                TextView yearError = activity.yearField;
                if (yearError == null) {
                  ColorMath.throwUninitialized("yearField");
                  throw null;
                }
                yearError.setError(activity.getString(R.string.year_value_invalid));
              }
              if (result.map.containsKey(ValidationError.CONSUMPTION_MUST_BE_POSITIVE)) {
                TextView consumptionError = activity.consumptionField;
                if (consumptionError == null) {
                  ColorMath.throwUninitialized("consumptionField");
                  throw null;
                }
                consumptionError.setError(activity.getString(R.string.numeric_value_invalid));
              }
              if (result.map.containsKey(ValidationError.PRICE_MUST_BE_POSITIVE)) {
                TextView priceError = activity.priceField;
                if (priceError == null) {
                  ColorMath.throwUninitialized("priceField");
                  throw null;
                }
                priceError.setError(activity.getString(R.string.numeric_value_invalid));
              }
              if (result.map.containsKey(ValidationError.COUNTRY_CODE_INVALID)) {
                TextView countryError = activity.countryField;
                if (countryError == null) {
                  ColorMath.throwUninitialized("countryField");
                  throw null;
                }
                countryError.setError(activity.getString(R.string.vehicle_invalid));
              }
              if (result.map.containsKey(ValidationError.CURRENCY_CODE_INVALID)) {
                TextView currencyError = activity.currencyField;
                if (currencyError == null) {
                  ColorMath.throwUninitialized("currencyField");
                  throw null;
                }
                currencyError.setError(activity.getString(R.string.vehicle_invalid));
              }
              // Called once, after every failing field has its error set.
              activity.showVehicleInvalid();
            } else {
              MultiRoleDelegate vehicleStore = activity.vehicleStore;
              if (vehicleStore == null) {
                ColorMath.throwUninitialized("vehicleStore");
                throw null;
              }
              // The delegate of vehicleStore is used directly as the SharedPreferences file that
              // holds the vehicle.
              SharedPreferences.Editor editor = ((SharedPreferences) vehicleStore.delegate).edit();
              // clear() removes every key in this file before the new values go in, so any key
              // left out of the list below does not survive a save.
              editor.clear();
              // Every value is stored as a string and the fuel type by its enum name;
              // toPlainString keeps decimals out of exponent form, so a parsed 1E+1 is written as
              // 10.
              KeyValuePair[] entries = {
                  new KeyValuePair("schemaVersion", "1"),
                  new KeyValuePair("name", name),
                  new KeyValuePair("manufacturer", manufacturer),
                  new KeyValuePair("model", model),
                  new KeyValuePair("year", String.valueOf(yearValue)),
                  new KeyValuePair("fuelType", fuelType.name()),
                  new KeyValuePair("averageConsumptionPer100Km", consumption.toPlainString()),
                  new KeyValuePair("fuelOrEnergyPrice", price.toPlainString()),
                  new KeyValuePair("countryCode", countryCode),
                  new KeyValuePair("currencyCode", currencyCode)};
              // The pairs pass through a LinkedHashMap, which keeps their listed order and would
              // let a later duplicate key replace an earlier one before anything is written.
              int capacity = MapSizing.capacityFor(10);
              LinkedHashMap map = new LinkedHashMap<>(capacity);
              for (int i = 0; i < 10; i++) {
                KeyValuePair entry = entries[i];
                map.put(entry.first, entry.second);
              }
              for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                editor.putString((String) entry.getKey(), (String) entry.getValue());
              }
              // apply() updates the in-memory preferences at once and writes to disk in the
              // background, so the click never waits on storage; the clear and all ten puts take
              // effect together.
              editor.apply();
              // The form is refilled from the profile that holds the trimmed and upper-cased
              // values just stored.
              activity.populateVehicleFields(profile);
              TextView savedStatus = activity.saveStatus;
              if (savedStatus == null) {
                ColorMath.throwUninitialized("saveStatus");
                throw null;
              }
              // Success switches the status colour to primary; this branch clears the status text
              // at the start but never resets its colour.
              savedStatus.setTextColor(activity.getColor(R.color.primary));
              TextView savedMessage = activity.saveStatus;
              if (savedMessage == null) {
                ColorMath.throwUninitialized("saveStatus");
                throw null;
              }
              savedMessage.setText(R.string.vehicle_saved);
            }
          } else {
            // Reached when consumption, price or year failed to parse; their field errors are
            // already set above.
            activity.showVehicleInvalid();
          }
          return;
        }
      case 1:
        {
          List categories = MainActivity.CATEGORIES;
          activity.openOverlaySettings();
          return;
        }
      case 2:
        {
          List categories = MainActivity.CATEGORIES;
          SessionStore settingsStore = activity.settingsStore;
          if (settingsStore == null) {
            ColorMath.throwUninitialized("settingsStore");
            throw null;
          }
          // The ordinal of the stored language picks the preview text: 0 follows the activity's
          // current language, using Romanian only when it is "ro"; 1 is Romanian; 2 is English;
          // any other ordinal ends in throwUnsupported.
          int languageOrdinal = settingsStore.loadSettings().language.ordinal();
          AppLanguage language = AppLanguage.ENGLISH;
          AppLanguage romanian = AppLanguage.ROMANIAN;
          if (languageOrdinal != 0) {
            if (languageOrdinal != 1) {
              if (languageOrdinal != 2) {
                Guards.throwUnsupported();
                return;
              }
            } else {
              language = romanian;
            }
          } else if (activity.currentLanguage().equals("ro")) {
            language = romanian;
          }
          OverlayController overlayController = activity.overlayController;
          if (overlayController == null) {
            ColorMath.throwUninitialized("overlayController");
            throw null;
          }
          // Every figure in the preview is a fixed sample; only the labels switch between Romanian
          // and English.
          String rating = language == romanian ? "BUNĂ" : "GOOD";
          String trip = (language == romanian ? "Cursă" : "Trip").concat(" 18.2 km · 29 min");
          String pickup = (language == romanian ? "Preluare" : "Pickup").concat(" 4.3 km · 7 min");
          String costs = language == romanian ? "Tarif 48.00 RON · Combustibil 11.60 RON"
              : "Fare 48.00 RON · Fuel 11.60 RON";
          // The ordinal of the outcome decides the feedback: 0 or 1 shows the preview-shown
          // message, 2 opens overlay settings, 3 shows the failure message, and any other ordinal
          // ends in throwUnsupported.
          int outcome = overlayController.showOverlay(new OfferOverlayModel("FARECHECK", MatchGuarantee.DIRECT_OFFER,
              language, rating, OverlayStatus.GOOD, "2.85 RON/km", "1.12 RON/min · 67.20 RON/hour", trip, pickup,
              "Profit 36.40 RON · 2.00 RON/km", costs)).ordinal();
          if (outcome != 0 && outcome != 1) {
            if (outcome != 2) {
              if (outcome == 3) {
                TextView serviceStatus = activity.serviceStatus;
                if (serviceStatus == null) {
                  ColorMath.throwUninitialized("serviceStatus");
                  throw null;
                }
                serviceStatus.setText(R.string.overlay_preview_failed);
              } else {
                Guards.throwUnsupported();
              }
            } else {
              activity.openOverlaySettings();
            }
          } else {
            TextView serviceStatus = activity.serviceStatus;
            if (serviceStatus == null) {
              ColorMath.throwUninitialized("serviceStatus");
              throw null;
            }
            serviceStatus.setText(R.string.overlay_preview_shown);
          }
          return;
        }
      case 3:
        {
          List categories = MainActivity.CATEGORIES;
          SessionStore sessionStore = activity.sessionStore;
          if (sessionStore == null) {
            ColorMath.throwUninitialized("sessionStore");
            throw null;
          }
          AuthSession session = sessionStore.loadSession();
          // Without a stored session the license state is cleared and the login screen asks the
          // user to sign in.
          if (session == null) {
            activity.updateLicenseState(null);
            activity.showLoginScreen(R.string.sign_in_required);
          } else {
            View startButton = activity.startButton;
            if (startButton == null) {
              ColorMath.throwUninitialized("startButton");
              throw null;
            }
            // The start button is disabled before the task is queued, so repeated taps cannot
            // queue a second validation; this listener never enables it again.
            startButton.setEnabled(false);
            TextView serviceStatus = activity.serviceStatus;
            if (serviceStatus == null) {
              ColorMath.throwUninitialized("serviceStatus");
              throw null;
            }
            serviceStatus.setText(R.string.validating_license);
            // Validation runs on the activity's executor, away from the click thread, with the
            // session and action number 0 passed to MainActivityTask.
            activity.executor.execute(new MainActivityTask(activity, session, 0));
          }
          return;
        }
      case 4:
        {
          OverlayController overlayController = activity.overlayController;
          if (overlayController == null) {
            ColorMath.throwUninitialized("overlayController");
            throw null;
          }
          overlayController.removeOverlay();
          // The stop goes through startService with the STOP action, which delivers the request to
          // the service as an intent instead of calling stopService.
          Intent intent = new Intent(activity, TorvoVanMonitorService.class);
          intent.setAction("com.torvovan.monitor.service.action.STOP");
          activity.startService(intent);
          TextView serviceStatus = activity.serviceStatus;
          if (serviceStatus == null) {
            ColorMath.throwUninitialized("serviceStatus");
            throw null;
          }
          serviceStatus.setText(R.string.service_stop_requested);
          View statusView = activity.serviceStatus;
          if (statusView == null) {
            ColorMath.throwUninitialized("serviceStatus");
            throw null;
          }
          // After 500 ms DelayedAction with action number 1 runs on the main thread through the
          // status view's message queue.
          statusView.postDelayed(new DelayedAction(activity, 1), 500L);
          return;
        }
      case 5:
        {
          List categories = MainActivity.CATEGORIES;
          // Padding is given in density-independent units and scaled by the screen density: at
          // density 2.0 the sides get 40 px and the top 8 px.
          float density = activity.getResources().getDisplayMetrics().density;
          LinearLayout layout = new LinearLayout(activity);
          // Orientation 1 is LinearLayout.VERTICAL, which stacks the caption, spinner, description
          // and notice one under another.
          layout.setOrientation(1);
          int horizontalPadding = (int) (20.0F * density);
          layout.setPadding(horizontalPadding, (int) (4.0F * density), horizontalPadding, 0);
          layout.addView(activity.createCaptionView(R.string.bug_category));
          Spinner spinner = new Spinner(activity);
          // Categories come from a string-array resource, so the spinner's positions follow that
          // array's order.
          ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.bug_categories,
              android.R.layout.simple_spinner_item);
          adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          spinner.setAdapter(adapter);
          layout.addView(spinner, MainActivity.matchWidthParams());
          layout.addView(activity.createCaptionView(R.string.bug_description));
          EditText description = new EditText(activity);
          description.setInputType(147457);
          // The description box shows at least five lines and grows to at most ten.
          description.setMinLines(5);
          description.setMaxLines(10);
          description.setTextColor(activity.getColor(R.color.text_primary));
          description.setHintTextColor(activity.getColor(R.color.text_secondary));
          description.setHint(R.string.bug_description_hint);
          description.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.primary)));
          layout.addView(description, MainActivity.matchWidthParams());
          String privacyNotice = activity.getString(R.string.bug_privacy_notice);
          layout.addView(activity.createTextView(privacyNotice, 13.0F, R.color.text_secondary));
          // The positive button gets no click listener here; ReportDialogListener receives the
          // dialog, description field, spinner and activity once the dialog is shown, when its
          // buttons exist.
          AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.report_bug).setView(layout)
              .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.send_bug_report, null)
              .create();
          dialog.setOnShowListener(new ReportDialogListener(dialog, description, spinner, activity));
          dialog.show();
          return;
        }
      case 6:
        {
          List categories = MainActivity.CATEGORIES;
          EditText usernameField = activity.usernameField;
          if (usernameField == null) {
            ColorMath.throwUninitialized("usernameField");
            throw null;
          }
          // The user name is trimmed, but the password is kept exactly as typed, so any leading or
          // trailing spaces in it are sent along.
          String username = StringOps.trim(usernameField.getText().toString()).toString();
          EditText passwordField = activity.passwordField;
          if (passwordField == null) {
            ColorMath.throwUninitialized("passwordField");
            throw null;
          }
          String password = passwordField.getText().toString();
          // Both must contain a non-space character; otherwise only the credentials-required
          // message is shown and no task runs.
          if (!StringOps.isBlank(username) && !StringOps.isBlank(password)) {
            String email = StringOps.trim(username).toString().toLowerCase(Locale.ROOT);
            // Bare user names get the default account domain
            if (!StringOps.containsChar(email, '@')) {
              email = email.concat("@farecheck.example");
            }
            View loginButton = activity.loginButton;
            if (loginButton == null) {
              ColorMath.throwUninitialized("loginButton");
              throw null;
            }
            // The login button is disabled before LoginTask is queued on the executor with action
            // number 1, so a second tap cannot start a parallel login.
            loginButton.setEnabled(false);
            TextView authStatus = activity.authStatus;
            if (authStatus == null) {
              ColorMath.throwUninitialized("authStatus");
              throw null;
            }
            authStatus.setText(R.string.signing_in);
            activity.executor.execute(new LoginTask(activity, email, password, 1));
          } else {
            TextView authStatus = activity.authStatus;
            if (authStatus == null) {
              ColorMath.throwUninitialized("authStatus");
              throw null;
            }
            authStatus.setText(R.string.credentials_required);
          }
          return;
        }
      case 7:
        {
          OverlayController overlayController = activity.overlayController;
          if (overlayController == null) {
            ColorMath.throwUninitialized("overlayController");
            throw null;
          }
          // Signing out removes the overlay and asks the monitor service to stop before the stored
          // session is cleared, then returns to the login screen with the signed-out message.
          overlayController.removeOverlay();
          Intent intent = new Intent(activity, TorvoVanMonitorService.class);
          intent.setAction("com.torvovan.monitor.service.action.STOP");
          activity.startService(intent);
          SessionStore sessionStore = activity.sessionStore;
          if (sessionStore == null) {
            ColorMath.throwUninitialized("sessionStore");
            throw null;
          }
          sessionStore.clearSession();
          activity.showLoginScreen(R.string.signed_out);
          return;
        }
      default:
        {
          List categories = MainActivity.CATEGORIES;
          EditText acceptableThresholdField = activity.acceptableThresholdField;
          if (acceptableThresholdField == null) {
            ColorMath.throwUninitialized("acceptableThresholdField");
            throw null;
          }
          BigDecimal acceptable = MainActivity.parseDecimal(acceptableThresholdField);
          EditText goodThresholdField = activity.goodThresholdField;
          if (goodThresholdField == null) {
            ColorMath.throwUninitialized("goodThresholdField");
            throw null;
          }
          BigDecimal good = MainActivity.parseDecimal(goodThresholdField);
          // Both thresholds must parse, the acceptable one must be zero or more, and good must be
          // strictly greater: 1.50 and 2.00 pass, while 2 and 2.0 fail because compareTo ignores
          // scale.
          if (acceptable != null && good != null && acceptable.signum() >= 0 && good.compareTo(acceptable) > 0) {
            AdapterView languageSpinner = activity.languageSpinner;
            if (languageSpinner == null) {
              ColorMath.throwUninitialized("languageSpinner");
              throw null;
            }
            int languagePosition = languageSpinner.getSelectedItemPosition();
            // The language spinner's order must match LanguageOption.all, because its position
            // indexes that list.
            LanguageOption selectedLanguage = LanguageOption.all.get(languagePosition);
            SessionStore settingsStore = activity.settingsStore;
            if (settingsStore == null) {
              ColorMath.throwUninitialized("settingsStore");
              throw null;
            }
            // The previous language is read before anything is written, so the comparison after
            // saving sees the old value.
            LanguageOption previousLanguage = settingsStore.loadSettings().language;
            SessionStore thresholdStore = activity.settingsStore;
            if (thresholdStore == null) {
              ColorMath.throwUninitialized("settingsStore");
              throw null;
            }
            // The stored thresholds' requirements, already checked above.
            if (acceptable.signum() >= 0) {
              if (good.compareTo(acceptable) > 0) {
                SharedPreferences.Editor editor = thresholdStore.prefs.edit();
                BigDecimal acceptableNormalized;
                // Zero is written as a plain 0 of scale 0, and other values lose trailing zeros:
                // 1.50 is stored as "1.5" and 200 as "200", since toPlainString expands the 2E+2
                // that stripping gives.
                if (acceptable.signum() == 0) {
                  BigInteger zero = BigInteger.ZERO;
                  acceptableNormalized = new BigDecimal(zero, 0);
                } else {
                  acceptableNormalized = acceptable.stripTrailingZeros();
                }
                SharedPreferences.Editor acceptableEditor = editor.putString("acceptable_minimum_per_km",
                    acceptableNormalized.toPlainString());
                BigDecimal goodNormalized;
                if (good.signum() == 0) {
                  BigInteger zero = BigInteger.ZERO;
                  goodNormalized = new BigDecimal(zero, 0);
                } else {
                  goodNormalized = good.stripTrailingZeros();
                }
                // Both thresholds go through one editor and one apply; the language follows in a
                // separate edit and apply on the same store.
                acceptableEditor.putString("good_minimum_per_km", goodNormalized.toPlainString()).apply();
                SessionStore languageStore = activity.settingsStore;
                if (languageStore == null) {
                  ColorMath.throwUninitialized("settingsStore");
                  throw null;
                }
                languageStore.prefs.edit().putString("language", selectedLanguage.code).apply();
                TextView serviceStatus = activity.serviceStatus;
                if (serviceStatus == null) {
                  ColorMath.throwUninitialized("serviceStatus");
                  throw null;
                }
                serviceStatus.setText(R.string.settings_saved);
                // The activity is recreated only when the chosen language differs from the one
                // loaded before saving; otherwise the screen stays as it is and shows the saved
                // message.
                if (selectedLanguage != previousLanguage) {
                  activity.recreate();
                }
              } else {
                Guards.throwIllegalArgument("Failed requirement.");
              }
            } else {
              Guards.throwIllegalArgument("Failed requirement.");
            }
          } else {
            // A parse failure or a broken ordering saves nothing and shows settings_invalid,
            // without setting an error on either field.
            TextView serviceStatus = activity.serviceStatus;
            if (serviceStatus == null) {
              ColorMath.throwUninitialized("serviceStatus");
              throw null;
            }
            serviceStatus.setText(R.string.settings_invalid);
          }
          return;
        }
    }
  }
}
