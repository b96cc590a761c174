/*
 * Reads and writes earbud settings by sending numbered commands through a shared driver and
 * handing each decoded reply to a FinishCallback or ResultCallback. getAllStartupCommands runs one
 * chain in order: protocol version, optional session timestamp, CSR version, left and right STM,
 * NHX and serial, live basic, battery, live EQ, favourites, self-fit mode, audiogram, tap touch
 * items and enable state where the protocol allows, and then locations. Each result is stored in
 * the NuhearaConfiguration passed in. A failing step ends the chain and passes its error to the
 * caller. Statistics, tap touch items and location names are read by count first and then per
 * index, and replies are gathered until the count is reached.
 */
package com.hp.eliteearbuds.nuhear;

import androidx.annotation.Nullable;

import com.hp.eliteearbuds.payload.AudiogramPayload;
import com.hp.eliteearbuds.payload.BatteryPayload;
import com.hp.eliteearbuds.payload.BytesPayload;
import com.hp.eliteearbuds.payload.CustomProfilePayload;
import com.hp.eliteearbuds.payload.DeviceInfoPayload;
import com.hp.eliteearbuds.payload.FavouritesPayload;
import com.hp.eliteearbuds.payload.IntegerPayload;
import com.hp.eliteearbuds.payload.LiveBasicPayload;
import com.hp.eliteearbuds.payload.LiveEQPayload;
import com.hp.eliteearbuds.payload.LocationPayload;
import com.hp.eliteearbuds.payload.MultipleTapTouchItemsPayload;
import com.hp.eliteearbuds.payload.ProfilePayload;
import com.hp.eliteearbuds.payload.SelfFitTestModePayload;
import com.hp.eliteearbuds.payload.SingleTapTouchItemPayload;
import com.hp.eliteearbuds.payload.StatisticIndexedPayload;
import com.hp.eliteearbuds.payload.StatisticPayload;
import com.hp.eliteearbuds.payload.StringPayload;
import com.hp.eliteearbuds.payload.TapTouchItemPayload;
import com.hp.eliteearbuds.payload.TapTouchKey;
import com.hp.eliteearbuds.payload.TimestampPayload;
import com.hp.eliteearbuds.payload.TonePayload;
import com.hp.eliteearbuds.payload.ToggleStatePayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Issues buds commands through NuhearaDriver and chains the startup reads into a NuhearaConfiguration.
 * Every request finishes through a callback, and each chained step starts only after the previous
 * reply has arrived.
 */
public class DeviceCommands {

    private static final String TAG = "u0";
    /**
     * Highest protocol version this class accepts. readProtocolVersionChain rejects a higher
     * reported version with error 301. setSessionTimestamp sends the timestamp only from this
     * version on, which, given that cap, means only at exactly this version.
     */
    public static final int ZORAN_PROTOCOL_VERSION = 10;
    /**
     * Minimum protocol versions for features. In this class, 2 gates any statistics read, 6
     * switches statistics to replies that carry their own index, 3 gates reading tap touch items,
     * and 8 gates reading the global tap touch enabled state.
     */
    public static final int CONFIGURABLE_TAP_TOUCH_MIN_PROTOCOL_VERSION = 3;
    public static final int IMPROVED_CONFIGURABLE_TAP_TOUCH_MIN_PROTOCOL_VERSION = 4;
    public static final int STATISTICS_MIN_PROTOCOL_VERSION = 2;
    public static final int IMPROVED_STATISTICS_MIN_PROTOCOL_VERSION = 6;
    public static final int TAP_TOUCH_GLOBAL_DISABLE_MIN_PROTOCOL_VERSION = 8;
    public static final int IQ_STREAM_MIN_PROTOCOL_VERSION = 9;
    public static final int FOCUS_TAP_TOUCH_MIN_PROTOCOL_VERSION = 7;
    /**
     * Same value as ZORAN_PROTOCOL_VERSION, so raising that constant raises this bound too.
     */
    public static final int MAX_PROTOCOL_VERSION = ZORAN_PROTOCOL_VERSION;

    /**
     * Marks a statistic slot whose indexed reply has not arrived. isStatisticsArrayOk treats any
     * slot still holding it as missing, and onGetIndexedStatisticsCommandResponse asks for that
     * index again.
     */
    public static final int INITIAL_STATS_VALUE = -1;

    public static final int NFMI_LINK_DOWN = 0;
    public static final int NFMI_LINK_UP = 1;
    /**
     * Retry budget for indexed statistic replies that fail with status 300. It is shared by all
     * indices within one statistics read rather than granted per index.
     */
    public static final int STATS_RETRY_COUNT = 5;

    /**
     * Self-fit profile mode values. getSelfFitProfileMode reads them into the configuration, and
     * setSelfFitProfileMode sends them as a single byte.
     */
    public static final int SELF_FIT_PROFILE_MODE_STANDARD = 0;
    public static final int SELF_FIT_PROFILE_MODE_CUSTOM = 1;
    public static final int SELF_FIT_PROFILE_MODE_UNSET = 2;

    /**
     * Mode values passed as the first argument of setToneMode, which places them in a
     * SelfFitTestModePayload together with the side.
     */
    public static final int TONE_MODE_OFF = 0;
    public static final int TONE_MODE_ON = 1;
    public static final int TONE_MODE_HEARTBEAT = 2;
    public static final int TONE_MODE_TEST_END_AUDIO = 3;
    /**
     * Side value for setToneMode's second argument. It shares the number 2 with
     * TONE_MODE_HEARTBEAT, but the two are passed into different constructor arguments of
     * SelfFitTestModePayload.
     */
    public static final int TONE_MODE_SIDE_BOTH = 2;

    /**
     * Static, so every DeviceCommands instance shares this one counter. getStatisticsCommands
     * resets it to STATS_RETRY_COUNT, and each status-300 retry takes one off. Statistics reads
     * that overlap therefore draw from the same budget.
     */
    private static int statsRetryCount = STATS_RETRY_COUNT;
    /**
     * Every command in this class is queued through this driver, and the notification listeners
     * are registered on it as well.
     */
    private NuhearaDriver driver;

    /**
     * Package-private constructor, so instances are created inside this package with the driver
     * they will send through.
     */
    DeviceCommands(NuhearaDriver driver) {
        this.driver = driver;
    }

    /**
     * Completion signal for the multi-step reads. Null means every step succeeded and its results
     * are already stored in the configuration. Otherwise it carries the error of the step that
     * failed.
     */
    public interface ResultCallback {
        void onResult(@Nullable NuhearaError error);
    }

    /**
     * Reads statistics only on protocol 2 or later. Older buds report success at once and nothing
     * is stored. The shared retry budget is reset before the count is requested, so each call
     * starts with five retries.
     */
    public void getStatisticsCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        if (configuration.getProtocolVersion() >= STATISTICS_MIN_PROTOCOL_VERSION) {
            statsRetryCount = STATS_RETRY_COUNT;
            // The count reply goes to readStatisticsChain, which sends a request for each index.
            getNumberOfStatistics((integerPayload, v, error) -> readStatisticsChain(configuration, callback, integerPayload, v, error));
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Receives the statistics count and queues one value request for every index from 0 to count -
     * 1 in a single loop, without waiting between requests. From protocol 6 each reply carries its
     * own index and is handled by onIndexedStatisticsCallback. Before that, plain values are
     * appended to localList in the order they arrive, and the array is written once count values
     * are in. A count of zero ends with success and stores nothing. A missing count reply passes
     * the driver's error on.
     */
    private void readStatisticsChain(NuhearaConfiguration configuration,
                                     DeviceCommands.ResultCallback callback,
                                     @Nullable IntegerPayload integerPayload,
                                     Void v, @Nullable NuhearaError error) {
        if (integerPayload != null) {
            int statsCount = integerPayload.getIntValue();
            final List<Integer> localList = new ArrayList<>(statsCount);
            final List<StatisticIndexedPayload> indexedStatsList = new ArrayList<>(statsCount);
            if (statsCount > 0) {
                for (int i = 0; i < statsCount; i++) {
                    // A new request is built for every index, so each queued packet carries its
                    // own index value.
                    IntegerPayload request = new IntegerPayload(new byte[1]);
                    request.setIntValue(i);
                    if (configuration.getProtocolVersion() >= IMPROVED_STATISTICS_MIN_PROTOCOL_VERSION) {
                        // All indexed replies share indexedStatsList and statsCount, so completion
                        // is detected in whichever callback brings the list size up to statsCount.
                        getStatisticIndexedValue(request, (statisticIndexedPayload, r, er) -> onIndexedStatisticsCallback(statisticIndexedPayload, r, er, indexedStatsList, statsCount, configuration, callback));
                    } else {
                        getStatisticValue(request, (statisticPayload, r, er) -> {
                            if (statisticPayload != null) {
                                // Values are taken in arrival order, so stats[j] holds the j-th
                                // reply received, which is not necessarily the statistic requested
                                // with index j.
                                localList.add(statisticPayload.getIntValue());
                                // Only the reply that brings the list to statsCount publishes the
                                // array and reports success; earlier replies just add their value.
                                if (localList.size() == statsCount) {
                                    int[] stats = new int[localList.size()];
                                    for (int j = 0; j < stats.length; j++)
                                        stats[j] = localList.get(j);
                                    configuration.setStatistics(stats);
                                    callback.onResult(null);
                                }
                            } else {
                                // A failed reply reports its error to the callback without
                                // cancelling the other requests already queued by the loop.
                                callback.onResult(er);
                            }
                        });
                    }
                }
            } else {
                // Zero statistics ends the read with success and leaves the configuration's
                // statistics as they were.
                callback.onResult(null);
            }
        } else {
            // The count request itself failed, so no per-index requests are sent.
            callback.onResult(error);
        }
    }

    /**
     * Forwarder that serves as the target of the per-index request lambda; all handling happens in
     * onGetIndexedStatisticsCommandResponse.
     */
    private void onIndexedStatisticsCallback(@Nullable StatisticIndexedPayload r,
                                             @Nullable IntegerPayload requestPayload,
                                             @Nullable NuhearaError error,
                                             final List<StatisticIndexedPayload> responseList,
                                             int statsCount,
                                             NuhearaConfiguration configuration,
                                             DeviceCommands.ResultCallback callback) {
        onGetIndexedStatisticsCommandResponse(r, requestPayload, error, responseList, statsCount, configuration, callback);
    }

    /**
     * Collects indexed replies in responseList. Once the list holds statsCount entries, each value
     * is placed at the array slot named by its id. Slots that no reply filled keep -1 and are
     * requested again one by one, with those replies handled by onIndexedStatisticsValue. A reply
     * with no payload and status 300 is re-sent for the same index while the shared budget lasts,
     * and its reply loops back here. Any other failure, or an exhausted budget, ends the read with
     * the error.
     */
    private void onGetIndexedStatisticsCommandResponse(@Nullable StatisticIndexedPayload r,
                                                       @Nullable IntegerPayload requestPayload,
                                                       @Nullable NuhearaError error,
                                                       final List<StatisticIndexedPayload> responseList,
                                                       int statsCount,
                                                       NuhearaConfiguration configuration,
                                                       DeviceCommands.ResultCallback callback) {
        if (r != null) {
            responseList.add(r);
            // Example: with a count of 3, replies with ids 0, 2 and 2 fill the list to 3 but leave
            // slot 1 at -1, so only index 1 is requested again.
            if (responseList.size() == statsCount) {
                // sort list into array
                int[] stats = new int[responseList.size()];
                // Filled with -1 first, so that ids no reply reported can be told apart from
                // received values.
                Arrays.fill(stats, INITIAL_STATS_VALUE);
                for (StatisticIndexedPayload elem : responseList) {
                    // getId() is used directly as the array position, so it has to lie between 0
                    // and statsCount - 1.
                    stats[elem.getId()] = elem.getIntValue();
                }

                if (!isStatisticsArrayOk(stats)){ // Some of statistics parameters was not received correctly
                    // Try to request again needed statistic parameters
                    for (int i = 0; i < stats.length; i++) {
                        // Each slot still at -1 gets its own request, and all of them are queued
                        // back to back. Their callbacks share the stats array, so the reply that
                        // fills the last gap completes the read.
                        if (stats[i] == INITIAL_STATS_VALUE) {
                            // Here the index is written straight into a one-byte array, whereas
                            // the first pass sets it through setIntValue.
                            IntegerPayload request = new IntegerPayload(new byte[]{(byte) i});
                            getStatisticIndexedValue(request, (response, requestPayload1, error1) ->
                                    onIndexedStatisticsValue(stats, configuration, callback, response, requestPayload1, error1));

                        }
                    }
                } else {
                    // Every slot was filled on the first pass, so the array is stored and success
                    // reported at once.
                    configuration.setStatistics(stats);
                    callback.onResult(null);
                }
            }
        } else {
            // getStatisticIndexedValue reports status 300 when a reply arrives without a payload,
            // so that case is retried, as is a driver error carrying the same status. Example:
            // with the budget reset to 5, the sixth such failure during one read ends it with the
            // error.
            if (error != null && error.getStatus() == 300 && statsRetryCount > 0) {
                // Retry the failed indexed statistic request
                statsRetryCount--;
                IntegerPayload request = new IntegerPayload(new byte[1]);
                // The index is copied from the request that failed, so the retry asks for the same
                // statistic.
                request.setIntValue(requestPayload.getIntValue());
                getStatisticIndexedValue(request, (response, requestPayload1, error1) ->
                        onIndexedStatisticsRetry(responseList, statsCount, configuration, callback, response, requestPayload1, error1));
            } else {
                // Failures with any other status, or after the budget runs out, end the read.
                // Entries already in responseList are then never stored.
                callback.onResult(error);
            }
        }
    }

    /**
     * Returns true when no slot holds -1, so an empty array counts as complete.
     */
    private boolean isStatisticsArrayOk(int[] stats) {
        for (int stat:stats) {
            if (stat == INITIAL_STATS_VALUE) return false;
        }
        return  true;
    }

    /**
     * Handles replies to the gap-filling requests. Each reply fills its slot in the shared stats
     * array, and the reply that leaves no -1 slot stores the array and reports success. A failure
     * here is reported directly, with no status-300 retry and no use of the retry budget.
     */
    private void onIndexedStatisticsValue(int[] stats,
                                          NuhearaConfiguration configuration,
                                          DeviceCommands.ResultCallback callback,
                                          StatisticIndexedPayload response,
                                          IntegerPayload requestPayload,
                                          NuhearaError error1) {
        if (response != null) {
            stats[response.getId()] = response.getIntValue();
            if (isStatisticsArrayOk(stats)) {
                configuration.setStatistics(stats);
                callback.onResult(null);
            }
        } else {
            callback.onResult(error1);
        }
    }

    /**
     * Routes a retried reply back through the main handler with the original responseList and
     * count, so a successful retry counts toward completion like a first-time reply. A further
     * status-300 failure can retry again while the budget allows.
     */
    private void onIndexedStatisticsRetry(List<StatisticIndexedPayload> responseList,
                                          int statsCount,
                                          NuhearaConfiguration configuration,
                                          DeviceCommands.ResultCallback callback,
                                          StatisticIndexedPayload response,
                                          IntegerPayload requestPayload,
                                          NuhearaError error1) {
        onGetIndexedStatisticsCommandResponse(response, requestPayload, error1, responseList,
                statsCount, configuration, callback);
    }

    /**
     * Tap touch items are read only from protocol 3. Older buds report success immediately, and
     * the configuration's tap touch map and global enabled state are left untouched.
     */
    public void getConfigurableTapTouchCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        if (configuration.getProtocolVersion() >= CONFIGURABLE_TAP_TOUCH_MIN_PROTOCOL_VERSION) {
            // The item count decides how many follow-up batch requests readTapTouchConfigurations
            // will send.
            getNumberOfTapTouchConfigurationItems((integerPayload, v, error) -> readTapTouchConfigurations(configuration, callback, integerPayload, v, error));
        } else {
            callback.onResult(null);
        }
    }

    /**
     * Reads the item count, then the first batch of items, then (count - 1) / 7 follow-up batches.
     * Items are keyed by side, type and context in a map. Once the list of received items reaches
     * the count, the map is stored on the configuration and the global enabled state is read. A
     * count of zero succeeds without reading any items. A failed count or first batch passes its
     * error on.
     */
    private void readTapTouchConfigurations(NuhearaConfiguration configuration,
                                            DeviceCommands.ResultCallback listener,
                                            @Nullable IntegerPayload integerPayload,
                                            Void v, @Nullable NuhearaError error) {
        if (integerPayload != null) {
            int configurationsCount = integerPayload.getIntValue();
            if (configurationsCount > 0) {
                // The list counts every item received, while the map keeps only the last item for
                // each TapTouchKey. Completion is therefore judged by the list size, not the map
                // size.
                final ArrayList<TapTouchItemPayload> tapTouchItemPayloads = new ArrayList<>(configurationsCount);
                final HashMap<TapTouchKey, TapTouchItemPayload> tapTouchItemPayloadHashMap = new HashMap<>(configurationsCount);
                // Written as an anonymous class rather than a lambda because it holds the
                // currentIndex field that all follow-up callbacks share.
                getFirstTapTouchConfigurationItem(new FinishCallback<MultipleTapTouchItemsPayload, Void>() {
                    @Override
                    public void onFinish(@Nullable MultipleTapTouchItemsPayload multipleTapTouchItemsPayload, Void aVoid, @Nullable NuhearaError error) {
                        if (multipleTapTouchItemsPayload != null) {
                            for (TapTouchItemPayload payload1 : multipleTapTouchItemsPayload.getPayloads()) {
                                tapTouchItemPayloadHashMap.put(new TapTouchKey(payload1.getSide(),
                                        payload1.getType(), payload1.getContext()), payload1);
                                tapTouchItemPayloads.add(payload1);
                            }
                            // Once every item has arrived, the tap touch global enable state is
                            // read before the listener is called.
                            if (tapTouchItemPayloads.size() == configurationsCount) {
                                configuration.setTapTouchItemPayloadHashMap(tapTouchItemPayloadHashMap);
                                getTapTouchGlobalEnabledCommands(configuration, listener);
                            } else {
                                // number of further item requests after the first one
                                final int updates = (configurationsCount - 1) / 7;
                                // All follow-up requests are queued at once in this loop. Their
                                // callbacks share the list, the map and currentIndex.
                                for (int i = 0; i < updates; i++) {
                                    getNextTapTouchConfigurationItem((nextTapTouchItemsPayload, v, error12) -> {
                                        // Counts follow-up replies whether or not they carry a
                                        // payload, so the last expected reply can tell that no
                                        // more batches are coming.
                                        currentIndex++;
                                        if (nextTapTouchItemsPayload != null) {
                                            for (TapTouchItemPayload payload1 : nextTapTouchItemsPayload.getPayloads()) {
                                                tapTouchItemPayloadHashMap.put(new TapTouchKey(payload1.getSide(),
                                                        payload1.getType(), payload1.getContext()), payload1);
                                                tapTouchItemPayloads.add(payload1);
                                            }
                                            // The batch that brings the list up to the count
                                            // finishes the item read and moves on to the global
                                            // enabled state.
                                            if (tapTouchItemPayloads.size() == configurationsCount) {
                                                configuration.setTapTouchItemPayloadHashMap(tapTouchItemPayloadHashMap);
                                                getTapTouchGlobalEnabledCommands(configuration, listener);
                                            } else if (currentIndex == updates) {
                                                // When the final follow-up reply arrives and the
                                                // list is still short, the read fails with status
                                                // 300. The message gives the expected and received
                                                // counts.
                                                listener.onResult(new NuhearaError(300, new Exception("Tap Touch Configuration count should be" + configurationsCount + " but returned" + tapTouchItemPayloads.size(), null)));
                                            }
                                        } else {
                                            // A failed follow-up passes its error on directly;
                                            // other follow-up requests already queued still run.
                                            listener.onResult(error12);
                                        }
                                    });
                                }
                            }
                        } else {
                            listener.onResult(error);
                        }
                    }

                    // Counter of follow-up replies. It lives in the anonymous callback, so each
                    // call to readTapTouchConfigurations starts again from zero.
                    private int currentIndex = 0;
                });
            } else {
                listener.onResult(null);
            }
        } else {
            listener.onResult(error);
        }
    }

    /**
     * From protocol 8, reads whether tap touch is enabled globally and stores the flag. Below that
     * version the state is set to true and the caller is told of success, and the version
     * shortfall is logged only after that.
     */
    private void getTapTouchGlobalEnabledCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        if (configuration.getProtocolVersion() >= TAP_TOUCH_GLOBAL_DISABLE_MIN_PROTOCOL_VERSION) {
            getTapTouchGlobalEnabled((aBoolean, v, error) -> {
                if (aBoolean != null) {
                    configuration.setTapTouchGlobalEnabled(aBoolean);
                    callback.onResult(null);
                } else {
                    callback.onResult(error);
                }
            });
        } else {
            //if protocol version is lower, global setting can't be disabled so set it to true
            configuration.setTapTouchGlobalEnabled(true);
            callback.onResult(null);
            Timber.e("Can't get Tap Touch Enabled commands! Protocol version is %d " +
                    "while should be %d or higher", configuration.getProtocolVersion(), TAP_TOUCH_GLOBAL_DISABLE_MIN_PROTOCOL_VERSION);
        }
    }

    /**
     * Boost step of the configuration chain: the self-fit profile mode is read first, then the
     * audiogram data.
     */
    private void getBoostCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getSelfFitProfileMode((integerPayload, v, error) -> readSelfFitProfileThenAudiogram(configuration, callback, integerPayload, v, error));
    }

    /**
     * Configuration chain: live basic, battery, live EQ, favourites, then the boost reads. Each
     * step stores its payload on the configuration before starting the next, so a failure keeps
     * the earlier results and leaves the later fields as they were.
     */
    public void getConfigurationCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getLiveBasic((livePayload, v, error1) -> readLiveBasicThenBattery(configuration, callback, livePayload, v, error1));
    }

    /**
     * First link: stores live basic data and requests the battery level. A null payload ends the
     * chain with the driver's error.
     */
    private void readLiveBasicThenBattery(NuhearaConfiguration configuration,
                                          DeviceCommands.ResultCallback callback,
                                          @Nullable LiveBasicPayload livePayload,
                                          Void v, @Nullable NuhearaError error1) {
        if (livePayload != null) {
            configuration.setLiveBasicPayload(livePayload);
            getBatteryLevel((batteryPayload, v1, error11) -> readBatteryThenLiveEq(configuration, callback, batteryPayload, v1, error11));
        } else {
            callback.onResult(error1);
        }
    }

    /**
     * Stores the battery level and moves on to live EQ; a missing payload ends the chain with its
     * error.
     */
    private void readBatteryThenLiveEq(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable BatteryPayload batteryPayload, Void v1, @Nullable NuhearaError error11) {
        if (batteryPayload != null) {
            configuration.setBatteryLevel(batteryPayload);
            getLiveEQ((livePayload1, v2, error111) -> readLiveEqThenFavourites(configuration, callback, livePayload1, v2, error111));
        } else {
            callback.onResult(error11);
        }
    }

    /**
     * Stores the live EQ payload and moves on to favourites; a missing payload ends the chain with
     * its error.
     */
    private void readLiveEqThenFavourites(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable LiveEQPayload livePayload1, Void v2, @Nullable NuhearaError error111) {
        if (livePayload1 != null) {
            configuration.setLiveEQPayload(livePayload1);
            getFavourites((favouritesPayload, v3, error12) -> readFavouritesAndBoost(configuration, callback, favouritesPayload, v3, error12));
        } else {
            callback.onResult(error111);
        }
    }

    /**
     * Stores favourites and runs the boost reads, then hands their result, null or an error, to
     * the caller unchanged.
     */
    private void readFavouritesAndBoost(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable FavouritesPayload favouritesPayload, Void v3, @Nullable NuhearaError error12) {
        if (favouritesPayload != null) {
            configuration.setFavouritePayload(favouritesPayload);
            getBoostCommands(configuration, error121 -> {
                if (error121 == null) {
                    callback.onResult(null);
                } else {
                    callback.onResult(error121);
                }
            });
        } else {
            callback.onResult(error12);
        }
    }

    /**
     * Decides whether the full location set (count, current location and names) must be read.
     * Since && binds tighter than ||, it is true in any of three cases. First, nothing was known
     * before: no stored names and no prior serials or STM version. Second, both prior serials are
     * set and each differs from the one just read. Third, a prior local STM version is set and
     * differs from the one just read. The String arguments are snapshots taken before this startup
     * overwrote the configuration.
     */
    private boolean shouldGetLocations(NuhearaConfiguration configuration, String localSerial, String remoteSerial, String localSTMversion) {
        // Example: prior serials A and B with new reads A and C make the second case false,
        // because the local serial still matches. Unless the STM version changed, only the current
        // location is then read.
        return configuration.getLocationNames() == null &&
                localSerial == null &&
                remoteSerial == null &&
                localSTMversion == null
                || localSerial != null && remoteSerial != null
                && !localSerial.equals(configuration.getLocalSerial())
                && !remoteSerial.equals(configuration.getRemoteSerial())
                || localSTMversion != null
                && !localSTMversion.equals(configuration.getLocalSTMversion());
    }

    /**
     * Stores the location count, then reads the current location before asking for the names.
     */
    private void readLocationCountChain(NuhearaConfiguration configuration,
                                        DeviceCommands.ResultCallback callback,
                                        @Nullable Integer integer1,
                                        Void v5, @Nullable NuhearaError error113) {
        if (integer1 != null) {
            final int locationCount = integer1;
            configuration.setLocationCount(locationCount);
            getLocation((locationPayload, v6, error114) -> readLocationNames(configuration, locationCount, callback, locationPayload, v6, error114));
        } else {
            callback.onResult(error113);
        }
    }

    /**
     * Stores the current location and queues one name request for every index from 0 to count - 1
     * at once. Names are appended in the order they arrive, and the list is stored once it holds
     * count entries. A count of zero fails with error 23, so buds reporting no locations never
     * complete the full location read with success.
     */
    private void readLocationNames(NuhearaConfiguration configuration, int locationCount, DeviceCommands.ResultCallback callback, @Nullable LocationPayload locationPayload, Void v6, @Nullable NuhearaError error114) {
        if (locationPayload != null) {
            configuration.setCurrentLocation(locationPayload);
            // The capacity comes from the count that readLocationCountChain just stored, which
            // equals locationCount.
            ArrayList<String> locationNames = new ArrayList<>(configuration.getLocationCount());
            if (locationCount > 0) {
                for (int j = 0; j < locationCount; j++) {
                    LocationPayload request = new LocationPayload(new byte[1]);
                    request.setIntValue(j);
                    // Every reply callback shares locationNames. The one that brings the list to
                    // locationCount stores it and reports success, and a failed reply reports its
                    // error without stopping the others.
                    getLocationName(request, (stringPayload, locationPayload1, error1111) -> {
                        if (stringPayload != null) {
                            locationNames.add(stringPayload);
                            if (locationNames.size() == locationCount) {
                                configuration.setLocationNames(locationNames);
                                callback.onResult(null);
                            }
                        } else {
                            callback.onResult(error1111);
                        }
                    });
                }
            } else {
                callback.onResult(new NuhearaError(23, new Exception("Locations count is 0 !!!", null)));
            }
        } else {
            callback.onResult(error114);
        }
    }

    /**
     * Stores the CSR version, then reads the left bud's versions and serial, then the right bud's.
     */
    private void readLeftVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable String string4, Void v8, @Nullable NuhearaError error115) {
        if (string4 != null) {
            configuration.setCsrVersion(string4);
            getLeftVersionCommands(configuration, error116 -> readRightVersionChain(configuration, callback, error116));
        } else {
            callback.onResult(error115);
        }
    }

    /**
     * Starts the right-side reads only after the left side succeeded, so the two sides never run
     * at the same time.
     */
    private void readRightVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable NuhearaError error116) {
        if (error116 == null) {
            getRightVersionCommands(configuration, callback);
        } else {
            callback.onResult(error116);
        }
    }

    /**
     * After the serial and version reads succeed, reads configuration data, then tap touch, then
     * locations. The serial and STM snapshots are carried through to shouldGetLocations.
     */
    private void readConfigurationChain(NuhearaConfiguration configuration, String localSerial, String remoteSerial, String localSTMversion, DeviceCommands.ResultCallback callback, @Nullable NuhearaError error111) {
        if (error111 == null) {
            getConfigurationCommands(configuration, error11 -> readLocationsAfterTapTouch(configuration, localSerial, remoteSerial, localSTMversion, callback, error11));
        } else {
            callback.onResult(error111);
        }
    }

    /**
     * Runs the tap touch reads only after the configuration chain succeeded.
     */
    private void readLocationsAfterTapTouch(NuhearaConfiguration configuration, String localSerial, String remoteSerial, String localSTMversion, DeviceCommands.ResultCallback callback, @Nullable NuhearaError error11) {
        if (error11 == null) {
            getConfigurableTapTouchCommands(configuration, error111 -> readLocationsOrCurrent(configuration, localSerial, remoteSerial, localSTMversion, callback, error111));
        } else {
            callback.onResult(error11);
        }
    }

    /**
     * Last startup step. shouldGetLocations chooses between the full location read and a refresh
     * of only the current location.
     */
    private void readLocationsOrCurrent(NuhearaConfiguration configuration, String localSerial, String remoteSerial, String localSTMversion, DeviceCommands.ResultCallback callback, @Nullable NuhearaError error111) {
        if (error111 == null) {
            if (shouldGetLocations(configuration, localSerial, remoteSerial, localSTMversion)) {
                Timber.d("Downloading buds commands including all location related ones");
                getLocationCommands(configuration, error11 -> {
                    if (error11 == null) {
                        callback.onResult(null);
                    } else {
                        callback.onResult(error11);
                    }
                });
            } else {
                Timber.d("Downloaded buds commands with current location only, without count and names");
                // The location count and names already in the configuration are kept; only the
                // current location is read and replaced.
                getLocation((locationPayload, v4, error112) -> {
                    if (locationPayload != null) {
                        configuration.setCurrentLocation(locationPayload);
                        callback.onResult(null);
                    } else {
                        callback.onResult(error112);
                    }
                });
            }
        } else {
            callback.onResult(error111);
        }
    }

    /**
     * Accepts protocol versions up to 10 and stores the version, master side and in-case state
     * before the timestamp and CSR reads. Later version checks in the chain therefore see the new
     * value. A higher version fails with error 301 without storing anything. A missing payload
     * passes the driver's error on.
     */
    private void readProtocolVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable DeviceInfoPayload deviceInfoPayload, Void v, @Nullable NuhearaError error11) {
        if (deviceInfoPayload != null && deviceInfoPayload.getVersion() <= ZORAN_PROTOCOL_VERSION) {
            configuration.setProtocolVersion(deviceInfoPayload.getVersion());
            configuration.setBudsMasterSide(deviceInfoPayload.getBudSide());
            configuration.setBudsInCase(deviceInfoPayload.getInCase());
            // setSessionTimestamp receives the protocol version and sends the timestamp only at
            // version 10 or above.
            setSessionTimestamp(deviceInfoPayload.getVersion(), ((unusedVoid1, unused, error) -> readCsrVersionChain(configuration, callback, unusedVoid1, unused, error)));
        } else if (deviceInfoPayload != null && deviceInfoPayload.getVersion() > ZORAN_PROTOCOL_VERSION) {
            // A protocol version newer than this class supports stops startup here, and the
            // configuration keeps its previous version.
            callback.onResult(new NuhearaError(301));
        } else {
            callback.onResult(error11);
        }
    }

    /**
     * Continues to the CSR version read whatever setSessionTimestamp reported, because its error
     * argument is never checked.
     */
    private void readCsrVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback,
                                     Void tapStatePayload, Void v7, @Nullable NuhearaError error15) {
        getCsrVersion((string4, v8, error115) -> readLeftVersionChain(configuration, callback, string4, v8, error115));
    }

    /**
     * When the protocol is at least 10, sends command 277 carrying a new TimestampPayload and
     * reports the outcome through the listener. Below that nothing is sent and the listener is
     * told of success at once, so callers can chain on it either way.
     */
    private void setSessionTimestamp(int protocolVersion, FinishCallback<Void, Void> listener) {
        if (protocolVersion >= ZORAN_PROTOCOL_VERSION) {
            NuhearaPacket timestampPacket = new NuhearaPacket(1082, 277);
            TimestampPayload sessionTimestamp = new TimestampPayload();
            timestampPacket.setNuhearaPayload(sessionTimestamp);
            driver.queueNuhearaCommand(timestampPacket, true, new CommandResponseListener() {
                @Override
                public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                    Timber.e("Error sending session timestamp");
                    listener.onFinish(null, null, error);
                }

                @Override
                public void onSuccess(NuhearaPacket response) {
                    Timber.e("Successfully sent session timestamp");
                    listener.onFinish(null, null, null);
                }
            });
        } else {
            Timber.d("Ignore session timestamp sending. Wrong protocol version");
            listener.onFinish(null, null, null);
        }
    }

    /**
     * Stores the right STM version, then reads the right NHX version; a missing string ends the
     * chain with its error.
     */
    private void readRightNhxVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable String string4, Void v11, @Nullable NuhearaError error117) {
        if (string4 != null) {
            configuration.setRemoteSTMversion(string4);
            getRightNhxVersion((string42, v12, error1112) -> readRightSerialChain(configuration, callback, string42, v12, error1112));
        } else {
            callback.onResult(error117);
        }
    }

    /**
     * Stores the right NHX version, then reads the right serial. Storing that serial completes the
     * right side and, with it, the whole version sequence.
     */
    private void readRightSerialChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable String string4, Void v11, @Nullable NuhearaError error117) {
        if (string4 != null) {
            configuration.setRemoteNHXversion(string4);
            getRightSerial((string41, v13, error11121) -> {
                if (string41 != null) {
                    configuration.setRemoteSerial(string41);
                    callback.onResult(null);
                } else {
                    callback.onResult(error11121);
                }
            });
        } else {
            callback.onResult(error117);
        }
    }

    /**
     * Stores the left STM version, then reads the left NHX version; a missing string ends the
     * chain with its error.
     */
    private void readLeftNhxVersionChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable String string3, Void v9, @Nullable NuhearaError error1110) {
        if (string3 != null) {
            configuration.setLocalSTMversion(string3);
            getLeftNhxVersion((string4, v10, error116) -> readLeftSerialChain(configuration, callback, string4, v10, error116));
        } else {
            callback.onResult(error1110);
        }
    }

    /**
     * Stores the left NHX version, then reads the left serial, and reports success once the serial
     * is stored.
     */
    private void readLeftSerialChain(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback, @Nullable String string4, Void v10, @Nullable NuhearaError error116) {
        if (string4 != null) {
            configuration.setLocalNHXversion(string4);
            getLeftSerial((string41, v11, error117) -> {
                if (string41 != null) {
                    configuration.setLocalSerial(string41);
                    callback.onResult(null);
                } else {
                    callback.onResult(error117);
                }
            });
        } else {
            callback.onResult(error116);
        }
    }

    /**
     * Stores the self-fit profile mode, then reads and stores the audiogram data. A failure of
     * either read ends the boost step with its error.
     */
    private void readSelfFitProfileThenAudiogram(NuhearaConfiguration configuration,
                                                 DeviceCommands.ResultCallback callback,
                                                 @Nullable IntegerPayload integerPayload,
                                                 Void v, @Nullable NuhearaError error) {

        if (integerPayload != null) {
            configuration.setSelfFitProfileMode(integerPayload.getIntValue());
            getAudiogramData((audiogramPayload, unused, error111) -> {
                if (audiogramPayload != null) {
                    configuration.setAudiogramDataPayload(audiogramPayload);
                    callback.onResult(null);
                } else {
                    callback.onResult(error111);
                }
            });
        } else {
            callback.onResult(error);
        }
    }

    /**
     * Entry point for a full read of the buds. The serials and local STM version are taken from
     * the configuration before anything is sent, because the chain overwrites them and
     * shouldGetLocations compares old values with new. The driver's command queue is cleared
     * before the first request is queued.
     */
    public void getAllStartupCommands(NuhearaConfiguration configuration,
                                      DeviceCommands.ResultCallback callback) {
        String localSerial = configuration.getLocalSerial();
        String remoteSerial = configuration.getRemoteSerial();
        String localSTMversion = configuration.getLocalSTMversion();

        Timber.d("Downloading commands from buds");
        driver.clearCommandsQueue();
        // The serial chain must succeed before configuration reads start; its result is checked in
        // readConfigurationChain.
        getSerialCommands(configuration, error -> readConfigurationChain(configuration, localSerial, remoteSerial, localSTMversion, callback, error));
    }

    /**
     * Reads the protocol data, session timestamp, CSR version and both buds' versions and serials,
     * and reports a single result at the end.
     */
    public void getSerialCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getProtocolVersion((deviceInfoPayload, v, error) -> readProtocolVersionChain(configuration, callback, deviceInfoPayload, v, error));
    }

    /**
     * Full location read: the count, then the current location, then every name.
     */
    public void getLocationCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getLocationCount((integer1, v5, error113) -> readLocationCountChain(configuration, callback, integer1, v5, error113));
    }

    /**
     * Left bud reads in order: STM version, NHX version, serial.
     */
    public void getLeftVersionCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getLocalStmVersion((string3, v9, error1110) -> readLeftNhxVersionChain(configuration, callback, string3, v9, error1110));
    }

    /**
     * Right bud reads in order: STM version, NHX version, serial.
     */
    public void getRightVersionCommands(NuhearaConfiguration configuration, DeviceCommands.ResultCallback callback) {
        getRemoteStmVersion((string32, v11, error117) -> readRightNhxVersionChain(configuration, callback, string32, v11, error117));
    }

    /**
     * 256 - get Protocol Version.
     */
    public void getProtocolVersion(final FinishCallback<DeviceInfoPayload, Void> listener) {
        // Every packet in this class is built with 1082 as its first value and the command number
        // from the doc comment as its second.
        final NuhearaPacket packet = new NuhearaPacket(1082, 256);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                // The cast assumes the driver decoded the reply to command 256 as a
                // DeviceInfoPayload. The payload object itself is handed on.
                DeviceInfoPayload payload = (DeviceInfoPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 257 - get Buds (left) STM version.
     */
    public void getLocalStmVersion(final FinishCallback<String, Void> listener) {
        // Like the other string reads, passes only the decoded string on, not the payload object.
        NuhearaPacket packet = new NuhearaPacket(1082, 257);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 258 - get Buds (right) STM version.
     */
    public void getRemoteStmVersion(final FinishCallback<String, Void> listener) {
        // Read by getRightVersionCommands as the first step of the right bud's sequence.
        NuhearaPacket packet = new NuhearaPacket(1082, 258);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 259 - get Buds (left) NHX version.
     */
    public void getLeftNhxVersion(final FinishCallback<String, Void> listener) {
        // Result is stored as the local NHX version by readLeftSerialChain.
        NuhearaPacket packet = new NuhearaPacket(1082, 259);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 260 - get Buds (right) NHX version.
     */
    public void getRightNhxVersion(final FinishCallback<String, Void> listener) {
        // Result is stored as the remote NHX version by readRightSerialChain.
        NuhearaPacket packet = new NuhearaPacket(1082, 260);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 261 - get Buds (left) serial.
     */
    public void getLeftSerial(final FinishCallback<String, Void> listener) {
        // The serial read here becomes the configuration's local serial, which shouldGetLocations
        // compares on the next startup.
        NuhearaPacket packet = new NuhearaPacket(1082, 261);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 262 - get Buds (right) serial.
     */
    public void getRightSerial(final FinishCallback<String, Void> listener) {
        // The serial read here becomes the configuration's remote serial, which shouldGetLocations
        // compares on the next startup.
        NuhearaPacket packet = new NuhearaPacket(1082, 262);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), null, null);
            }
        });
    }

    /**
     * 263 - get Buds CSR version.
     */
    public void getCsrVersion(final FinishCallback<String, Void> listener) {
        // First read after the protocol version and timestamp. Its result is stored as the CSR
        // version before the left bud's reads begin.
        final NuhearaPacket packet = new NuhearaPacket(1082, 263);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload stringPayload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(stringPayload.getStringValue(), null, null);
            }
        });
    }

    /**
     * Forwards location notifications (4097) only when a payload is present. Errors and null
     * payloads are dropped, and the listener's second and error arguments are always null.
     */
    public void listenLocationNotificationCommands(FinishCallback<IntegerPayload, Void> listener) {
        driver.addNotificationListener(4097, (response, r, error) -> {
            if (response != null && listener != null) {
                listener.onFinish(response, null, null);
            }
        });
    }

    /**
     * Forwards every 4099 notification as received, errors included, so the listener has to handle
     * a null payload.
     */
    public void listenSecondaryConnectionStatusNotificationCommands(FinishCallback<IntegerPayload, Void> listener) {
            driver.addNotificationListener(4099, (response, r, error) -> {
                if (listener != null) {
                    listener.onFinish(response, r, error);
                }
            });
    }

    /**
     * Same forwarding as the 4099 listener, but for notification 4100: errors and null payloads
     * reach the listener too.
     */
    public void listenSecondaryConnectionVolumeNotificationCommands(FinishCallback<IntegerPayload, Void> listener) {
         driver.addNotificationListener(4100, (response, r, error) -> {
            if (listener != null) {
                listener.onFinish(response, r, error);
            }
        });
    }

    /**
     * Like the location listener, forwards 4098 notifications only when a payload is present and
     * drops errors.
     */
    public void listenNMFInotificationCommands(FinishCallback<IntegerPayload, Void> listener) {
            driver.addNotificationListener(4098, (response, r, error) -> {
                if (response != null && listener != null) {
                    listener.onFinish(response, null, null);
                }
            });
    }

    /**
     * 1543 - get Tap Touch Global State to if it was enabled.
     */
    private void getTapTouchGlobalEnabled(final FinishCallback<Boolean, Void> listener) {
        // Only the payload's enabled flag is passed on, as the Boolean that
        // getTapTouchGlobalEnabledCommands stores.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1543);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            public void onSuccess(NuhearaPacket response) {
                ToggleStatePayload payload = (ToggleStatePayload) response.getNuhearaPayload();
                listener.onFinish(payload.enabled, null, null);
            }
        });
    }

    /**
     * Sends the new state with no completion callback, so success or failure is not reported to
     * the caller.
     */
    public void setTapTouchGlobalEnable(ToggleStatePayload toggleStatePayload) {
        setTapTouchGlobalEnable(toggleStatePayload, null);
    }

    /**
     * 1544 - set Tap Touch Global State.
     */
    public void setTapTouchGlobalEnable(ToggleStatePayload toggleStatePayload,
                                        @Nullable FinishCallback<Void, ToggleStatePayload> finishCallback) {
        // The caller's payload is attached as given and is also returned through the callback's
        // second argument on both success and failure.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1544);
        packet.setNuhearaPayload(toggleStatePayload);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, NuhearaError error) {
                if (finishCallback != null)
                    finishCallback.onFinish(null, toggleStatePayload, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                if (finishCallback != null)
                    finishCallback.onFinish(null, toggleStatePayload, null);
            }
        });
    }

    /**
     * 769 - get Location Count.
     */
    public void getLocationCount(final FinishCallback<Integer, Void> listener) {
        // Hands on a plain Integer rather than the payload; readLocationCountChain stores it as
        // the location count.
        NuhearaPacket packet = new NuhearaPacket(1082, 769);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                IntegerPayload payload = (IntegerPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getIntValue(), null, null);
            }
        });
    }

    /**
     * 770 - get Location Name.
     */
    public void getLocationName(final LocationPayload request, final FinishCallback<String, LocationPayload> listener) {
        NuhearaPacket packet = new NuhearaPacket(1082, 770);
        packet.setNuhearaPayload(request);
        // Queued with false, like the other per-index requests in this class. The request is
        // echoed back so a callback can tell which index answered.
        driver.queueNuhearaCommand(packet, false, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                StringPayload payload = (StringPayload) response.getNuhearaPayload();
                listener.onFinish(payload.getStringValue(), request, null);
            }
        });
    }

    /**
     * 771 - get current Location.
     */
    public void getLocation(final FinishCallback<LocationPayload, Void> listener) {
        // Used both by the full location read and by the refresh of only the current location.
        final NuhearaPacket packet = new NuhearaPacket(1082, 771);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                LocationPayload payload = (LocationPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 773 - get Live Basic Data.
     */
    public void getLiveBasic(final FinishCallback<LiveBasicPayload, Void> listener) {
        // First read of the configuration chain; its payload is stored as the live basic data.
        final NuhearaPacket packet = new NuhearaPacket(1082, 773);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                LiveBasicPayload payload = (LiveBasicPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 774 - set Live Basic Data.
     */
    public void setLiveBasic(final LiveBasicPayload request, final FinishCallback<Void, LiveBasicPayload> listener) {
        // Echoes the request back through the listener's second argument on both outcomes; the
        // reply's own payload is not read.
        final NuhearaPacket packet = new NuhearaPacket(1082, 774);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 775 - get Live EQ data.
     */
    public void getLiveEQ(final FinishCallback<LiveEQPayload, Void> listener) {
        // Its payload is stored as the live EQ data by readLiveEqThenFavourites.
        final NuhearaPacket packet = new NuhearaPacket(1082, 775);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            public void onSuccess(NuhearaPacket response) {
                LiveEQPayload payload = (LiveEQPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 776 - set Live EQ data.
     */
    public void setLiveEQ(final LiveEQPayload request, final FinishCallback<Void, LiveEQPayload> listener) {
        // Write counterpart of command 775; the request is echoed to the listener on success and
        // failure alike.
        final NuhearaPacket packet = new NuhearaPacket(1082, 776);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 778 - set Profile data (left).
     */
    public void setLeftProfile(final ProfilePayload request, final FinishCallback<Void, ProfilePayload> listener) {
        // Sends the left profile; the listener gets the request back with or without an error.
        NuhearaPacket packet = new NuhearaPacket(1082, 778);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 780 - set Profile data (right).
     */
    public void setRightProfile(final ProfilePayload request, final FinishCallback<Void, ProfilePayload> listener) {
        // Sends the right profile in the same way as setLeftProfile, but with command 780.
        final NuhearaPacket packet = new NuhearaPacket(1082, 780);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 781 - get current Favourites.
     */
    public void getFavourites(final FinishCallback<FavouritesPayload, Void> listener) {
        // Its payload is stored as the favourites data before the boost reads start.
        final NuhearaPacket packet = new NuhearaPacket(1082, 781);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            public void onSuccess(NuhearaPacket response) {
                FavouritesPayload payload = (FavouritesPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 513 - get Battery Levels.
     */
    public void getBatteryLevel(final FinishCallback<BatteryPayload, Void> listener) {
        // Its payload is stored as the battery level by readBatteryThenLiveEq.
        final NuhearaPacket packet = new NuhearaPacket(1082, 513);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            public void onSuccess(NuhearaPacket response) {
                BatteryPayload payload = (BatteryPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1281 - get No. Of Statistics supported.
     */
    public void getNumberOfStatistics(final FinishCallback<IntegerPayload, Void> listener) {
        // The count returned here sets how many per-index statistic requests readStatisticsChain
        // queues.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1281);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            public void onSuccess(NuhearaPacket response) {
                IntegerPayload payload = (IntegerPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1282 - get Value of Single Statistic Value.
     */
    public void getStatisticValue(final IntegerPayload request,
                                  final FinishCallback<StatisticPayload, IntegerPayload> listener) {
        // Replies to this form carry no index, which is why readStatisticsChain uses arrival order
        // on protocols below 6.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1282);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, false, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            public void onSuccess(NuhearaPacket response) {
                StatisticPayload payload = (StatisticPayload) response.getNuhearaPayload();
                listener.onFinish(payload, request, null);
            }
        });
    }

    /**
     * 1282 - get Value of Single Statistic Value, with its index.
     */
    public void getStatisticIndexedValue(final IntegerPayload request,
                                         final FinishCallback<StatisticIndexedPayload, IntegerPayload> listener) {
        // Same command 1282 as getStatisticValue, but the reply is cast to the indexed payload
        // type whose id places the value.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1282);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, false, new CommandResponseListener() {
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            public void onSuccess(NuhearaPacket response) {
                StatisticIndexedPayload payload = (StatisticIndexedPayload) response.getNuhearaPayload();
                // A success that carries no payload becomes error 300, which
                // onGetIndexedStatisticsCommandResponse treats as retryable.
                if (payload != null) {
                    listener.onFinish(payload, request, null);
                } else {
                    listener.onFinish(null, request, new NuhearaError(300));
                }
            }
        });
    }

    /**
     * 1537 - get Tap Touch Configuration Item Count.
     */
    public void getNumberOfTapTouchConfigurationItems(final FinishCallback<IntegerPayload, Void> listener) {
        // The count returned here decides how many items readTapTouchConfigurations waits for and
        // how many follow-up batches it requests.
        NuhearaPacket packet = new NuhearaPacket(1082, 1537);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                IntegerPayload payload = (IntegerPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1538 - get First Tap Touch Configuration Item.
     */
    public void getFirstTapTouchConfigurationItem(FinishCallback<MultipleTapTouchItemsPayload, Void> callback) {

        // First batch of tap touch items. A single reply can carry several items, and each of them
        // counts toward the item total.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1538);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                callback.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                MultipleTapTouchItemsPayload firstPayload = (MultipleTapTouchItemsPayload) response.getNuhearaPayload();
                callback.onFinish(firstPayload, null, null);
            }
        });
    }


    /**
     * 1539 - get Next Tap Touch Configuration Item.
     */
    public void getNextTapTouchConfigurationItem(FinishCallback<MultipleTapTouchItemsPayload, Void> callback) {
        // Carries no index or payload, so the request packet is the same for every follow-up
        // batch. It is queued with false.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1539);
        driver.queueNuhearaCommand(packet, false, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                callback.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                MultipleTapTouchItemsPayload nextPayload = (MultipleTapTouchItemsPayload) response.getNuhearaPayload();
                callback.onFinish(nextPayload, null, null);
            }
        });
    }

    /**
     * 1540 - get Single Tap Touch Configuration Item.
     */
    public void getSingleTapTouchConfigurationItem(final TapTouchItemPayload request,
                                                   final FinishCallback<SingleTapTouchItemPayload, TapTouchItemPayload> callback) {
        // Asks for one item identified by the request payload, which is echoed back to the
        // callback.
        final NuhearaPacket packet = new NuhearaPacket(1082, 1540);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                callback.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                SingleTapTouchItemPayload payload = (SingleTapTouchItemPayload) response.getNuhearaPayload();
                callback.onFinish(payload, request, null);
            }
        });
    }

    /**
     * 1793 -  Set test mode
     */
    public void setToneMode(int mode, int side, FinishCallback<Void, SelfFitTestModePayload> listener) {
        // Builds the payload from mode and side, for example TONE_MODE_ON with
        // TONE_MODE_SIDE_BOTH. The built payload is returned to the listener, because the caller
        // never holds it otherwise.
        NuhearaPacket packet = new NuhearaPacket(1082, 1793);
        SelfFitTestModePayload testModePayloadRequest = new SelfFitTestModePayload(mode, side);
        packet.setNuhearaPayload(testModePayloadRequest);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, testModePayloadRequest, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, testModePayloadRequest, null);
            }
        });
    }

    /**
     * 1794 -  Start tone
     */
    public void startTone(final TonePayload request, FinishCallback<Void, TonePayload> listener) {
        // Sends the tone request as given and echoes it to the listener on both outcomes.
        NuhearaPacket packet = new NuhearaPacket(1082, 1794);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 1797 - set Custom Profile data
     */
    public void setCustomProfile(final CustomProfilePayload request, FinishCallback<Void, CustomProfilePayload> listener) {
        // Writes custom profile data; the reply's payload is not read, and the request is echoed
        // back.
        NuhearaPacket packet = new NuhearaPacket(1082, 1797);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 1796 - get Custom Profile data
     */
    public void getCustomProfile(FinishCallback<CustomProfilePayload, Void> listener) {
        // Reads custom profile data and hands on the decoded payload object.
        NuhearaPacket packet = new NuhearaPacket(1082, 1796);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                CustomProfilePayload payload = (CustomProfilePayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1798 - get Mic ValuesAverage SPL
     */
    public void getMicAvgSPL(FinishCallback<BytesPayload, Void> listener) {
        // Hands on the raw bytes payload as decoded by the driver; its layout is left to the
        // caller.
        NuhearaPacket packet = new NuhearaPacket(1082, 1798);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                BytesPayload payload = (BytesPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1800 - get Self Fit Profile Mode 0 = standard, 1 = custom
     */
    public void getSelfFitProfileMode(FinishCallback<IntegerPayload, Void> listener) {
        // Its integer payload is stored as the self-fit profile mode, one of the
        // SELF_FIT_PROFILE_MODE values.
        NuhearaPacket packet = new NuhearaPacket(1082, 1800);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                IntegerPayload payload = (IntegerPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }


    /**
     * 1801 - set Self Fit Profile Mode 0 = standard, 1 = custom
     */
    public void setSelfFitProfileMode(int mode, FinishCallback<Void, IntegerPayload> listener) {
        NuhearaPacket packet = new NuhearaPacket(1082, 1801);
        byte[] bytes = new byte[1];
        // The mode is cut to its low byte, so 0, 1 and 2 pass unchanged, while 256 would be sent
        // as 0.
        bytes[0] = (byte) mode;
        // The request is created here and passed back to the listener, so callers can see exactly
        // what was sent.
        IntegerPayload request = new IntegerPayload(bytes);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }

    /**
     * 1802 - get Self Fit Audiogram Data
     */
    public void getAudiogramData(FinishCallback<AudiogramPayload, Void> listener) {
        // Last read of the configuration chain; its payload is stored as the audiogram data.
        NuhearaPacket packet = new NuhearaPacket(1082, 1802);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, null, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                AudiogramPayload payload = (AudiogramPayload) response.getNuhearaPayload();
                listener.onFinish(payload, null, null);
            }
        });
    }

    /**
     * 1803 - set Self Fit Audiogram Data
     */
    public void setAudiogramData(final AudiogramPayload request, FinishCallback<Void, AudiogramPayload> listener) {
        // Writes the audiogram data as given; the listener gets the request back with or without
        // an error.
        NuhearaPacket packet = new NuhearaPacket(1082, 1803);
        packet.setNuhearaPayload(request);
        driver.queueNuhearaCommand(packet, true, new CommandResponseListener() {
            @Override
            public void onError(NuhearaPacket response, @Nullable NuhearaError error) {
                listener.onFinish(null, request, error);
            }

            @Override
            public void onSuccess(NuhearaPacket response) {
                listener.onFinish(null, request, null);
            }
        });
    }
}
