/*
 * Shows the home screen as six workout categories, each with a card and a start label, and sends a
 * tap on either one to the exercise list screen. onCreateView inflates the layout into rootView,
 * then findViews binds the twelve views from it and asks AdsHelper to load an interstitial, and
 * only then are the click listeners attached. A tap builds an Intent carrying an integer category
 * number under "key_1", asks AdsHelper to show the interstitial, and starts the list activity from
 * the callback whether the ad was dismissed or failed to show.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnotec.sevenminuteworkout.Activity.ListExercisesActivity;
import com.zalnotec.sevenminuteworkout.R;

import ads.AdHelper;
import app.workout.AdsHelper;

/**
 * Keeps no state beyond the inflated view tree and references into it; all navigation is set up
 * once per onCreateView.
 */
public class HomeFragment extends Fragment {
    /**
     * The six card containers; each is clickable and sends the same category number as the start
     * label of its row.
     */
    LinearLayout sevenLayout;
    LinearLayout absLayout;
    LinearLayout buttLayout;
    LinearLayout legLayout;
    LinearLayout armLayout;
    LinearLayout chestLayout;
    /**
     * Start labels paired one to one with the cards above; a label and its card must send the same
     * "key_1" value.
     */
    TextView sevenStarText;
    TextView absStarText;
    TextView buttStarText;
    TextView legStarText;
    TextView armStarText;
    TextView chestStarText;

    /**
     * Root of the inflated layout, held so findViews can look views up in it; it is null until
     * onCreateView has run.
     */
    View rootView;

    /**
     * Must run after rootView is set, since every lookup goes through it; an ID missing from
     * fragment_home would leave a field null and make the listener setup in onCreateView throw.
     */
    private void findViews() {
        sevenLayout = rootView.findViewById(R.id.ll_seven);
        absLayout = rootView.findViewById(R.id.ll_abs);
        buttLayout = rootView.findViewById(R.id.ll_butt);
        legLayout = rootView.findViewById(R.id.ll_leg);
        armLayout = rootView.findViewById(R.id.ll_arm);
        chestLayout = rootView.findViewById(R.id.ll_chest);
        // The labels are bound in a different order from the field declarations, but each field
        // still gets its own ID, so the order has no effect.
        absStarText = rootView.findViewById(R.id.txtstarabs);
        buttStarText = rootView.findViewById(R.id.txtstarbutt);
        legStarText = rootView.findViewById(R.id.txtstarleg);
        armStarText = rootView.findViewById(R.id.txtstararm);
        chestStarText = rootView.findViewById(R.id.txtstarchest);
        sevenStarText = rootView.findViewById(R.id.txtstartseven);
        // Requesting the interstitial here, while the view is built, gives it time to load before
        // the user taps a category.
        setupAds();
    }

    /**
     * Passes the fragment itself to AdsHelper, so the load is tied to this fragment rather than to
     * its activity.
     */
    private void setupAds() {
        AdsHelper.loadInterstitial(this);
    }

    // Each card and its start label open the exercise list for one workout category ("key_1"),
    // going through the interstitial ad first.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the view and the framework adds it
        // to the container; attaching it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding views before the listeners below is required, as every setOnClickListener call
        // dereferences a field that findViews fills.
        findViews();
        // Seven-minute card sends category 1; the mapping across the file is seven 1, abs 2, butt
        // 3, leg 4, arm 5, chest 6.
        sevenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final because the anonymous ad callback below captures it and starts it
                // later, after the ad closes.
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity reads this int to pick the exercise list; changing a
                // number here changes which workout opens.
                bundle.putInt("key_1", 1);
                // putExtras copies the bundle's entries into the Intent's extras, so the list
                // screen sees "key_1" directly on the Intent.
                intent.putExtras(bundle);
                // getActivity() is passed because showing a full-screen ad needs the host
                // activity, while the load above used the fragment.
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        // If the ad cannot be shown, the user is sent on at once, so a missing or
                        // unloaded ad does not block the tap.
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        // After a shown ad is closed, navigation goes ahead with the same Intent,
                        // so both callbacks lead to the same screen.
                        startActivity(intent);
                    }
                });
            }
        });

        // Same flow as the seven card, with category 1; the duplicated bodies must be kept in step
        // by hand when the flow changes.
        sevenStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 1);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });
        // Abs card sends category 2 through the same ad-then-navigate sequence.
        absLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 2);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Abs label repeats the abs card with category 2.
        absStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 2);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });
        // Butt card sends category 3.
        buttLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 3);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Butt label sends category 3, matching its card.
        buttStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 3);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });
        // Leg card sends category 4.
        legLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 4);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Leg label sends category 4, matching its card.
        legStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 4);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });
        // Arm card sends category 5.
        armLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 5);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Arm label sends category 5, matching its card.
        armStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 5);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Chest card sends category 6, the highest number used here.
        chestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 6);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Chest label sends category 6, matching its card.
        chestStarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ListExercisesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_1", 6);
                intent.putExtras(bundle);
                AdsHelper.showInterstitial(getActivity(), false, new AdHelper.FullScreenCallback() {
                    @Override
                    public void onShowFailed() {
                        startActivity(intent);
                    }

                    @Override
                    public void onDismissed() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Returned view is the one the listeners were bound on, so the fragment shows the same
        // views that react to taps.
        return rootView;
    }
}
