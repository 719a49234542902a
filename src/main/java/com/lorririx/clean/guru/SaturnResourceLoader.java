/*
 * Reacts to configuration files that the upgrade SDK reports as updated by reloading or resetting
 * the matching config holder. onFileUpdated tests the file name against a chain of matchers and
 * queues the matching work on TaskExecutor, so the callback thread never runs a reload itself. The
 * first chain is exclusive. A name it rejects falls to the three locker file checks, and then to
 * an ads and module group where the drawer check runs apart from the chain that follows it. Every
 * queued task uses the application context captured at construction.
 */
package com.lorririx.clean.guru;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.XalConfig;
import com.teltator.taskmanager.EncryptedRuleLoader;
import com.valtaza.ads.prefs.DrawerModelConfig;
import com.valtaza.ads.prefs.FeedsAdConfig;
import com.valtaza.ads.prefs.OneTapAdConfig;
import com.lorririx.global.utils.ConfigUtils;
import com.lorririx.launcher.prefs.ApiAuthConfig;
import com.lorririx.launcher.prefs.BlogConfig;
import com.lorririx.launcher.prefs.ChargerLockerConfig;
import com.lorririx.launcher.prefs.CommonConfig;
import com.lorririx.launcher.prefs.EmergencyAdsConfig;
import com.lorririx.launcher.prefs.MainConfig;
import com.lorririx.launcher.prefs.RubbishModuleConfig;
import com.lorririx.launcher.prefs.SecondaryConfig;

import org.guru.openapi.FileUpdateCallback;
import org.interlaken.common.thread.TaskExecutor;
import org.galvalor.sdk.config.SaturnLockerConfig;
import org.galvalor.sdk.prefs.SaturnPrefs;

public final class SaturnResourceLoader extends FileUpdateCallback {
    /**
     * Only the application context is kept, not the context passed in, so queued tasks hold no
     * reference to a shorter-lived component.
     */
    Context appContext;

    public SaturnResourceLoader(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    @Override
    protected final void onFileUpdated(final String confName) {
        // A null or empty name is ignored, and no task is queued.
        if (!TextUtils.isEmpty(confName)) {
            // In this outer chain, the first matcher that accepts the name wins; for example, a
            // name accepted by both ConfigUtils and MainConfig only reloads ConfigUtils.
            if (ConfigUtils.isConfigName(confName)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        ConfigUtils.reload(appContext);
                    }
                });
            } else if (confName.equals("b_bw_l_ko.db")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        EncryptedRuleLoader.loadAndApplyRules(appContext);
                    }
                });
            } else if (MainConfig.isConfigName(confName)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        MainConfig.reload(appContext);
                    }
                });
            } else if (SecondaryConfig.isConfigName(confName)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Unlike ConfigUtils and MainConfig, which are reloaded, these holders are
                        // reset through resetInstance.
                        SecondaryConfig.resetInstance(appContext);
                    }
                });
            } else if (BlogConfig.isConfigName(confName)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        BlogConfig.resetInstance(appContext);
                    }
                });
            } else if (ChargerLockerConfig.isConfigName(confName)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        ChargerLockerConfig.resetInstance(appContext);
                    }
                });
            } else if (confName.contains("xal_config.prop")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        XalConfig.resetInstance(appContext);
                    }
                });
            } else {
                // The locker config instance is fetched on the calling thread and captured by the
                // tasks below, so all three reloads act on the same object.
                final SaturnLockerConfig lockerConfig = SaturnLockerConfig.getInstance(appContext);
                // Records whether a locker file was handled; only names that none of the three
                // locker checks accepted go on to the ads and module group.
                boolean policyMatched = false;
                if (!TextUtils.isEmpty(confName)) {
                    // For example, a name containing cl__cg.prop queues reloadMainConfig and sets
                    // the flag, so no ads or module config is touched for that file.
                    if (confName.contains("cl__cg.prop")) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public final void run() {
                                lockerConfig.reloadMainConfig();
                            }
                        });
                        policyMatched = true;
                    } else if (confName.contains("cl__charginglocker_ads.prop")) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public final void run() {
                                lockerConfig.reloadAdsConfig();
                            }
                        });
                        policyMatched = true;
                    } else if (confName.contains("cl__acs.prop")) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public final void run() {
                                lockerConfig.reloadAcsConfig();
                            }
                        });
                        policyMatched = true;
                    }
                }

                if (!policyMatched) {
                    if (confName.contains("cl__acs.prop")) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public final void run() {
                                SaturnPrefs.reload(appContext);
                            }
                        });
                    } else {
                        // The drawer check stands alone. A name it accepts still continues into
                        // the chain below, so one file can queue two separate resets.
                        if (DrawerModelConfig.isDrawerPropName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    DrawerModelConfig.resetInstance(appContext);
                                }
                            });
                        }

                        // From here on the chain is exclusive again: only the first matcher that
                        // accepts the name queues its reset, and a name no matcher accepts does
                        // nothing.
                        if (FeedsAdConfig.isFeedsPropName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    FeedsAdConfig.resetInstance(appContext);
                                }
                            });
                        } else if (OneTapAdConfig.isOneTapPropName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    OneTapAdConfig.resetInstance(appContext);
                                }
                            });
                        } else if (ChargerLockerConfig.isConfigName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ChargerLockerConfig.resetInstance(appContext);
                                }
                            });
                        } else if (EmergencyAdsConfig.isConfigName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    EmergencyAdsConfig.resetInstance(appContext);
                                }
                            });
                        } else if (RubbishModuleConfig.isConfigName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    RubbishModuleConfig.resetInstance(appContext);
                                }
                            });
                        } else if (CommonConfig.isConfigName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    CommonConfig.resetInstance(appContext);
                                }
                            });
                        } else if (ApiAuthConfig.isConfigName(confName)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    ApiAuthConfig.resetInstance(appContext);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
