/*
 * Runs one table of single-player blackjack on Android. The player sets a bet with chip buttons,
 * the round is dealt with animated card views, and the player hits, stands, doubles, splits once
 * or surrenders. The dealer then draws to 17, and each hand is settled against a balance stored
 * through GamePreference. Control moves through animation callbacks: each deal method flies a card
 * from the shoe corner, and its onAnimationEnd shows the card and starts the next step, so the
 * opening deal goes player, dealer, player, dealer. The integer mStatus is the shared phase that
 * setBottomBar and setDealerScore read to decide which buttons and how much of the dealer hand to
 * show.
 */
package com.norvero.blackjack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvero.blackjack.audio.AudioController;
import com.norvero.blackjack.player.BJHand;
import com.norvero.blackjack.player.Card;
import com.norvero.blackjack.player.DealerHand;
import com.norvero.blackjack.player.MockShoe;
import com.norvero.blackjack.player.Shoe;
import com.norvero.common.AdGuoHe;
import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Random;

/**
 * The screen-size fields are static, so they hold the values from the most recent onCreate for any
 * reader. All other game state belongs to the instance and lasts only while the activity runs,
 * because onStop finishes it.
 */
public class GameActivity extends Activity{
    /**
     * Density classes chosen in onCreate from the scaled window height. Only DISPLAY_HDPI and
     * DISPLAY_MDPI are ever assigned, and the choice decides the card row heights and label
     * offsets.
     */
    public static final int DISPLAY_HDPI = 1;
    public static final int DISPLAY_MDPI = 2;
    public static final int DISPLAY_LDPI = 3;

    /**
     * Screen class stored in mVGAType alongside mDisplayMode. onCreate picks it from the same
     * height test.
     */
    public static final int HVGA = 1;
    public static final int WVGA = 2;
    public static final int FWVGA = 3;

    public static final int BACKGROUND_LAYER = 1;
    public static final int BET_LAYER = 2;

    public static final int GAME_LAYER = 3;

    public static final int GAME_BUTTON_LAYER = 4;
    public static final int ADVICE_LAYER = 5;

    /**
     * Round phases held in mStatus. READY_STATUS is the state before the first deal.
     * GAME_DEAL_STATUS covers the four opening cards in flight, and GAME_ME_STATUS the player's
     * choice. GAME_ME_DEAL_STATUS holds while a player card is animating, GAME_DEALER_DEAL_STATUS
     * while a dealer draw is, and GAME_END_STATUS after settlement. END allows betting again just
     * like READY.
     */
    public static final int GAME_ME_STATUS = 3;
    public static final int GAME_DEAL_STATUS = 2;
    public static final int READY_STATUS = 1;
    public static final int GAME_ME_DEAL_STATUS = 4;
    public static final int GAME_DEALER_HAND_STATUS = 5;
    public static final int GAME_DEALER_DEAL_STATUS = 6;
    public static final int GAME_END_STATUS = 7;

    /**
     * Message codes for mHandler: one hides the advice text, the other refreshes the card count
     * label.
     */
    public static final int REMOVE_ADVICE_SPRITE = 1;
    public static final int SET_COUNT_SYSTEM = 2;

    public static int mWindowWidth, mWindowHeight;
    public static float mDensity;

    public static int mDisplayMode;
    public static int mVGAType;

    /**
     * Outcome codes returned by bj_get_hand_results and kept in mResult while showResult walks the
     * hands.
     */
    public static final int WIN = 1;
    public static final int LOSE = 2;
    public static final int PUSH = 3;

    /**
     * mBounceMoney is the full balance, stake included, so the balance shown is mBounceMoney minus
     * mBetMoney. mRealBetMoney is the base bet built with the chips and saved to preferences.
     * mBetMoney is the stake of the current round: doubling raises it to twice, surrender halves
     * it, and it is reset to mRealBetMoney when a round starts and ends.
     */
    public int mBetMoney, mBounceMoney, mRealBetMoney;
    public Button bet5, bet25, bet100;
    public Button dealSprite;
    public Button hitSprite;
    public Button standSprite, doubleSprite, splitSprite, surrenderSprite;
    public Button mAdviceButtonSprite;

    /**
     * Set by the surrender button and cleared by startNewGame. While true, showResult settles only
     * the half-stake loss and compares no counts.
     */
    public boolean mSurrendered;

    public int meCardHeight;
    GamePreference mPreference;

    /**
     * Replaced with an empty hand in startNewGame and again in sendDealCard before the dealer's
     * first card is added.
     */
    BJHand mDealer = new BJHand();
    int mSplitNumber = 1;
    /**
     * Player hands in play order. Index 0 is the dealt hand; index 1 exists only after a split.
     * canSplit requires a single hand, so there are never more than two. mHandsStatus holds one
     * label per hand created so far, in the same order.
     */
    ArrayList<BJHand> mHands = new ArrayList<BJHand>();
    ArrayList<TextView> mHandsStatus = new ArrayList<TextView>();
    /**
     * Hand that receives hits and doubles. Only moveLeft advances it, from 0 to 1.
     */
    public int mCurrentHandIndex = 0;

    public Button mAdviceBackground = null;
    public TextView mAdviceText = null;

    public int mDealCardNumber = 0;
    public int mCardsSpriteIndex = 0;
    public int dealCardHeight = 40;
    public int meCardHeiscoredealerght = 210;
    public int mBetHeight = 340;
    public int mButtonHeight = 410;
    /**
     * Counts player actions in the round. startNewGame sets 1, and each player dealACard with
     * isTurnPlus or a split adds 1. canDouble, canSurrender and canSplit all require exactly 1, so
     * those choices exist only as the first decision.
     */
    public int mTurn = 0;
    public int mResult = 0;

    Shoe mShoe = null;
    DealerHand dealHand = new DealerHand();

    public int mDealCardSpeed = 100;
    public int mShoeX = 290, mShoeY = 40;

    public int mCardWidth = 0;
    public int mCardHeight = 0;

    public int mStatus = 0;
    public int mBottomBarHeight = 0;
    public int mBetButtonSize = 0;

    public int mDealmachineSize = 0;

    public int mSplitWidth = 0;
    public int mDoubleWidth = 0;
    public int mHitWidth = 0;
    public int mStandWidth = 0;

    public int mBlueButtonWidth = 0;
    public int mBlueButtonHeight = 0;

    /**
     * Flight time in milliseconds of a dealt card. dealACard reflows existing cards in a fifth of
     * this, and moveLeft slides the finished hand in half of it.
     */
    public int mAnimationTime = 500;
    /**
     * Top margins for the settled-result labels and the running count labels under the player
     * cards, set per display mode in onCreate.
     */
    public int mMeResultHeight = 0;
    public int mMeStatusHeight = 0;

    /**
     * True from a double until the next startNewGame. While it is set, every card that lands in
     * dealACard passes control to beginDealerHand instead of returning to the player.
     */
    public boolean mDoubleStatus = false;
    float mScale = 1.0f;

    TextView mScoredDealer = null;
    TextView mBetMoneyView = null;
    TextView mBalanceMoneyView = null;
    TextView mCountSystemView = null;

    /**
     * Set from the "diff" intent extra in onCreate. When true, cheatDealer may adjust the shoe
     * before a dealer draw.
     */
    boolean mBeginnerMode = false;
    boolean mAllBust = true;


    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * run there. REMOVE_ADVICE_SPRITE arrives 2000 ms after advice is shown, and SET_COUNT_SYSTEM
     * follows each dealt card.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (REMOVE_ADVICE_SPRITE == msg.what) {
                removeAdviceSprite();
            } else if (msg.what == SET_COUNT_SYSTEM) {
                mCountSystemView.setText(getSystemCount());
            }
        }
    };

    /**
     * Each int array in shoeConfigs is turned into one MockShoe in onCreate, in the same order,
     * and ssindex is set to the first.
     */
    ArrayList<int[]> shoeConfigs = new ArrayList<int[]>();
    ArrayList<MockShoe> mMockShoes = new ArrayList<MockShoe>();

    int ssindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream, which is the stream the game sounds
        // are tied to.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.game_layout);

        AdGuoHe.addByRelBottom(this);

        // A diff of 0 selects beginner mode. Bundle.getInt also returns 0 when the key is absent
        // from the extras.
        int res = getIntent().getExtras().getInt("diff");
        if (res == 0) {
            mBeginnerMode = true;
        } else {
            mBeginnerMode = false;
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The second assignment replaces the first, so the width stays in raw pixels while the
        // height is scaled by density. For example, 533 pixels at density 1.5 gives 799.5, which
        // rounds to 800.
        mWindowWidth = Math.round(dm.widthPixels * dm.density);
        mWindowWidth = Math.round(dm.widthPixels);
        mWindowHeight = Math.round(dm.heightPixels * dm.density);
        mDensity = dm.density;

        // The height test works within one pixel of 480, 800 and 854. Heights of 854 or more count
        // as FWVGA, and anything else, for example 600, falls back to MDPI and HVGA. Traced: 800
        // gives HDPI and WVGA.
        if (Math.abs(mWindowHeight - 480) < 1) {
            mDisplayMode = DISPLAY_MDPI;
            mVGAType = HVGA;
        } else if (Math.abs(mWindowHeight - 800) < 1) {
            mDisplayMode = DISPLAY_HDPI;
            mVGAType = WVGA;
        } else if (Math.abs(mWindowHeight - 854) < 1) {
            mDisplayMode = DISPLAY_HDPI;
            mVGAType = FWVGA;
        } else if (mWindowHeight > 854) {
            mDisplayMode = DISPLAY_HDPI;
            mVGAType = FWVGA;
        } else {
            mDisplayMode = DISPLAY_MDPI;
            mVGAType = HVGA;
        }
        // Cards are 52 by 78 in both modes. HDPI puts the dealer row at 50 and the player row at
        // 210. Other screens use 40 and 205, with labels 5 and 10 pixels higher.
        if (mDisplayMode == DISPLAY_HDPI) {
            mCardWidth = 52;
            mCardHeight = 78;
            dealCardHeight = 50;
            meCardHeight = 210;
            mScale = 1.0f;
            mMeResultHeight = 190;
            mMeStatusHeight = 290;
        } else {
            mCardWidth = 52;
            mCardHeight = 78;
            dealCardHeight = 40;
            meCardHeight = 205;
            mMeResultHeight = 185;
            mMeStatusHeight = 280;
            mScale = 0.6666667f;
        }

        // Must run before setBottomBar and setMoneyView, which use the views it looks up.
        findBottomBar();

        shoeConfigs.add(new int[] { 10, 10, 1, 10, 10, 10, 2, 10 });
        shoeConfigs.add(new int[] { 6, 6, 6, 6, 10, 2, 2, 10, 2, 10, 10, 10 });
        shoeConfigs.add(new int[] { 2, 2, 10, 10, 10 });
        shoeConfigs.add(new int[] { 1, 10, 4, 10, 6 });
        shoeConfigs.add(new int[] { 1, 7, 10, 7, 10, 6 });
        shoeConfigs.add(new int[] { 10, 10, 10, 1, 10, 1 });
        shoeConfigs.add(new int[] { 10, 5, 4, 6, 5, 4, 2, 2, 2, 2, 2, 3, 3, 2, 2, 2, 2 });
        shoeConfigs.add(new int[] { 1, 1, 8, 10 });
        shoeConfigs.add(new int[] { 1, 1, 10, 8 });
        shoeConfigs.add(new int[] { 1, 1, 10, 10 });

        for (int i = 0; i < shoeConfigs.size(); i++) {
            mMockShoes.add(new MockShoe(shoeConfigs.get(i)));
        }
        ssindex = 0;
        // READY_STATUS makes setBottomBar show the chips and the deal button and hide the play
        // buttons.
        mStatus = READY_STATUS;

        // mPreference has to exist before setBottomBar, which reads the advice, surrender and
        // count preferences on every call.
        mPreference = new GamePreference(this);
        setBottomBar();

        // Restores the saved bet and balance. setMoneyView then lowers the bet to the balance if
        // the saved bet is larger.
        mBetMoney = mPreference.getBet();
        mRealBetMoney = mBetMoney;
        mBounceMoney = mPreference.getBounce();

        setMoneyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setBottomBar rereads the preferences each time, so running it on resume applies their
        // current values to the buttons.
        setBottomBar();
    }

    /**
     * Looks up every control and attaches its listener. The button fields stay null until this has
     * run.
     */
    private void findBottomBar() {
        bet5 = (Button) findViewById(R.id.bet5);
        bet5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A chip is added only when the balance still covers the new total and the total
                // stays at or under 500. Example: with a balance of 120, a bet of 100 refuses 25
                // (120-100-25 < 0) but accepts 5, making 105. An accepted bet is saved at once.
                if (mBounceMoney - mRealBetMoney - 5 >= 0 && mRealBetMoney + 5 <= 500) {
                    mRealBetMoney += 5;
                    mPreference.setBet(mRealBetMoney);
                    mBetMoney = mRealBetMoney;
                    setMoneyView();
                    AudioController.playSound(SoundsConstants.SOUND_CHIPS1, false);
                } else {
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                }
            }
        });
        bet25 = (Button) findViewById(R.id.bet25);
        bet25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Same rule as the 5 chip, for a step of 25.
                if (mBounceMoney - mRealBetMoney - 25 >= 0 && mRealBetMoney + 25 <= 500) {
                    mRealBetMoney += 25;
                    mPreference.setBet(mRealBetMoney);
                    mBetMoney = mRealBetMoney;
                    setMoneyView();
                    AudioController.playSound(SoundsConstants.SOUND_CHIPS1, false);
                } else {
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                }
            }
        });
        bet100 = (Button) findViewById(R.id.bet100);
        bet100.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Same rule as the 5 chip, for a step of 100; from a bet of 0 it is refused once
                // the balance is under 100.
                if (mBounceMoney - mRealBetMoney - 100 >= 0 && mRealBetMoney + 100 <= 500) {
                    mRealBetMoney += 100;
                    mPreference.setBet(mRealBetMoney);
                    mBetMoney = mRealBetMoney;
                    setMoneyView();
                    AudioController.playSound(SoundsConstants.SOUND_CHIPS1, false);
                } else {
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                }
            }
        });
        dealSprite = (Button) findViewById(R.id.deal);
        dealSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A positive bet starts the round directly. A zero bet is first raised to 5 and
                // saved, and setMoneyView lowers it if the balance is smaller.
                if (mBetMoney > 0) {
                    startNewGame();
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                } else if (mBetMoney == 0) {
                    mRealBetMoney = 5;
                    mBetMoney = 5;
                    mPreference.setBet(mRealBetMoney);
                    setMoneyView();
                    startNewGame();
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                }
            }
        });
        hitSprite = (Button) findViewById(R.id.hit);
        hitSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The card joins the hand only when its flight ends, inside dealACard's listener.
                // That listener also handles bust and blackjack.
                dealACard(mHands.get(mCurrentHandIndex), mShoeX, mShoeY, meCardHeight, true,
                        mAnimationTime, GAME_ME_DEAL_STATUS);
                mStatus = GAME_ME_DEAL_STATUS;
            }
        });
        standSprite = (Button) findViewById(R.id.stand);
        standSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // beginDealerHand either moves on to the second split hand or reveals the hole
                // card and plays the dealer.
                beginDealerHand();
            }
        });

        doubleSprite = (Button) findViewById(R.id.doubler);
        doubleSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Deals exactly one card and doubles the stake shown. mDoubleStatus makes that
                // card's landing end the hand. The button is visible only when canDouble passes,
                // which checks that the balance covers twice the bet.
                dealACard(mHands.get(mCurrentHandIndex), mShoeX, mShoeY, meCardHeight, true,
                        mAnimationTime, GAME_ME_DEAL_STATUS);
                mBetMoney *= 2;
                setMoneyView();
                mDoubleStatus = true;
                mStatus = GAME_ME_DEAL_STATUS;
            }
        });

        splitSprite = (Button) findViewById(R.id.split);
        splitSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Splitting needs one hand of exactly two cards. The second card is read first,
                // undeal is called on the first hand, and that card is dealt into the new hand.
                if ((mHands.size() == 1 && mHands.get(0).arrays.size() == 2)) {
                    BJHand hand = new BJHand();
                    Card splitCard = mHands.get(0).arrays.get(1);
                    mHands.get(0).undeal();
                    hand.deal(splitCard);
                    mHands.add(hand);

                    // The split uses up the first decision, so double, surrender and split fail
                    // their mTurn == 1 test afterwards.
                    mTurn++;

                    RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
                    View vv = mHands.get(1).arrays.get(0).view;
                    int nowx = ((RelativeLayout.LayoutParams) vv.getLayoutParams()).leftMargin;
                    // Parks the split card at the right edge, 10 pixels in. Example: width 480
                    // gives 480-52-10 = 418.
                    int x1 = mWindowWidth - mCardWidth - 10;
                    final int y1 = meCardHeight;

                    TranslateAnimation ff1 = new TranslateAnimation(0, x1 - nowx, 0, 0);
                    ff1.setDuration(mAnimationTime);
                    ff1.setFillAfter(true);
                    ff1.setAnimationListener(new AnimationListener() {
                        // After the slide, fixes the card at its parked margin and re-adds it.
                        // Then it deals a second card to hand 0, which stays current until
                        // moveLeft.
                        public void onAnimationEnd(Animation arg0) {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                            p.setMargins(x1, y1, 0, 0);
                            vv.setLayoutParams(p);
                            gameLayer.removeView(vv);
                            gameLayer.addView(vv);

                            dealACard(mHands.get(mCurrentHandIndex), mShoeX, mShoeY, meCardHeight, true,
                                    mAnimationTime, GAME_ME_DEAL_STATUS);
                            mStatus = GAME_ME_DEAL_STATUS;
                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationStart(Animation arg0) {
                        }
                    });
                    vv.setAnimation(ff1);
                    setBottomBar();
                }
            }
        });

        surrenderSprite = (Button) findViewById(R.id.surrender);
        surrenderSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Settles at once without any dealer play. showResult takes half the stake.
                mSurrendered = true;
                showResult();
            }
        });
        mAdviceText = (TextView) findViewById(R.id.advice);
        mAdviceButtonSprite = (Button) findViewById(R.id.advice_button);
        mAdviceButtonSprite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Advice is given only while the player is choosing and none is already on screen.
                // The text hides itself after 2000 ms.
                if (mStatus == GAME_ME_STATUS && mAdviceText.getVisibility() != View.VISIBLE) {
                    int advice = Advice.getAdvice(mHands.get(mCurrentHandIndex), mDealer, mPreference
                            .getDeckNumber(), mPreference.getCanSurrender());
                    // Advice codes 0 to 2 map straight to hit, stand and split. For codes 3 and 4,
                    // double is suggested only if canDouble passes, otherwise hit or stand. For
                    // codes 5 and 6, surrender is suggested only if canSurrender passes, otherwise
                    // hit or stand. Any other code leaves the previous text in place.
                    if (advice == 0) {
                        mAdviceText.setText("我建议你要牌");
                    } else if (advice == 1) {
                        mAdviceText.setText("我建议你停牌");
                    } else if (advice == 2) {
                        mAdviceText.setText("我建议你分牌");
                    } else if (advice == 3) {
                        if (canDouble()) {
                            mAdviceText.setText("我建议你双倍下注");
                        } else {
                            mAdviceText.setText("我建议你要牌");
                        }
                    } else if (advice == 4) {
                        if (canDouble()) {
                            mAdviceText.setText("我建议你双倍");
                        } else {
                            mAdviceText.setText("我建议你停牌");
                        }
                    } else if (advice == 5) {
                        if (canSurrender()) {
                            mAdviceText.setText("我建议你投降");
                        } else {
                            mAdviceText.setText("我建议你要牌");
                        }
                    } else if (advice == 6) {
                        if (canSurrender()) {
                            mAdviceText.setText("我建议你投降");
                        } else {
                            mAdviceText.setText("我建议你停牌");
                        }
                    }
                    AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
                    mAdviceText.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(REMOVE_ADVICE_SPRITE, 2000);
                }
            }
        });

        mScoredDealer = (TextView) findViewById(R.id.scoredealer);
        mBetMoneyView = (TextView) findViewById(R.id.betmoney);
        mBetMoneyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Tapping the bet amount clears the bet to 0, but only between rounds and only
                // when there is a bet to clear.
                if ((mStatus == GAME_END_STATUS || mStatus == READY_STATUS) && mBetMoney > 0) {
                    mRealBetMoney = 0;
                    mPreference.setBet(mRealBetMoney);
                    mBetMoney = mRealBetMoney;
                    setMoneyView();
                    AudioController.playSound(SoundsConstants.SOUND_CHIPS2, false);
                }
            }
        });

        mBalanceMoneyView = (TextView) findViewById(R.id.balance);
        mCountSystemView = (TextView) findViewById(R.id.count_system);
    }

    /**
     * Keeps the stake no larger than the balance. Example: a balance of 40 with a bet of 100
     * becomes a bet of 40, shown as "$ 40" with "$ 0" left.
     */
    public void setMoneyView() {
        if (mBounceMoney - mBetMoney < 0) {
            mRealBetMoney = mBounceMoney;
            mBetMoney = mRealBetMoney;
        }
        mBetMoneyView.setText("$ " + String.valueOf(mBetMoney));
        mBalanceMoneyView.setText("$ " + String.valueOf(mBounceMoney - mBetMoney));
    }

    public void setDealerScore() {
        // While the player acts, only the value() of the dealer's first card is shown, so the
        // face-down second card stays hidden. After the dealer's turn starts, the full count, the
        // blackjack text or the bust text is shown.
        if (mStatus == GAME_ME_STATUS || mStatus == GAME_ME_DEAL_STATUS) {
            BJHand hand = mDealer;
            mScoredDealer.setVisibility(View.VISIBLE);
            if (hand.arrays.size() > 0) {
                mScoredDealer.setText(String.valueOf(hand.arrays.get(0).value()));
            } else {
                mScoredDealer.setText("0");
            }
        } else if (mStatus == GAME_DEALER_HAND_STATUS || mStatus == GAME_DEALER_DEAL_STATUS
                || mStatus == GAME_END_STATUS) {
            BJHand hand = mDealer;
            if (hand.isBlackJack()) {
                mScoredDealer.setText("二十一点");
            } else if (hand.getCount() > 21) {
                mScoredDealer.setText("爆掉了");
            } else {
                mScoredDealer.setText(String.valueOf(mDealer.getCount()));
            }
            mScoredDealer.setVisibility(View.VISIBLE);
        } else {
            mScoredDealer.setVisibility(View.GONE);
        }

    }

    public boolean canAdvice() {
        return true;
    }

    /**
     * True only before the player's first action, when mTurn is still 1.
     */
    public boolean canSurrender() {
        return mTurn == 1;
    }

    public boolean canHit() {
        return true;
    }

    public boolean canStand() {
        return true;
    }

    public boolean canDouble() {
        // Doubling needs the first action and a balance of at least twice the stake. Example: a
        // balance of 150 with a bet of 100 fails, because 150 < 200.
        return mTurn == 1 && mBounceMoney >= mBetMoney * 2;
    }

    /**
     * A split needs the first action of the round on a single two-card hand whose cards have equal
     * value(), and like doubling a balance that covers twice the bet.
     */
    public boolean canSplit() {
        return mTurn == 1 && mBounceMoney >= mBetMoney * 2 && mCurrentHandIndex == 0 && mHands.size() == 1
                && mHands.get(mCurrentHandIndex).arrays.size() == 2
                && mHands.get(mCurrentHandIndex).arrays.get(0).value() == mHands.get(mCurrentHandIndex).arrays.get(1)
                        .value();
    }

    /**
     * Shows exactly the controls for the current mStatus and ends by refreshing the dealer score.
     * Call it after every change to mStatus.
     */
    private void setBottomBar() {
        // In the betting phases, the chips and deal button show and the play buttons hide. Hand
        // labels up to the current hand stay visible next to the settled results.
        if (mStatus == READY_STATUS || mStatus == GAME_END_STATUS) {
            dealSprite.setVisibility(View.VISIBLE);
            bet5.setVisibility(View.VISIBLE);
            bet25.setVisibility(View.VISIBLE);
            bet100.setVisibility(View.VISIBLE);
            standSprite.setVisibility(View.GONE);
            hitSprite.setVisibility(View.GONE);
            doubleSprite.setVisibility(View.GONE);
            splitSprite.setVisibility(View.GONE);
            surrenderSprite.setVisibility(View.GONE);
            mCountSystemView.setVisibility(View.GONE);

            // The i < size check guards the moments when fewer labels exist than the current index
            // implies.
            for (int i = 0; i <= mCurrentHandIndex && i < mHandsStatus.size(); i++) {
                mHandsStatus.get(i).setVisibility(View.VISIBLE);
            }
        } else if (mStatus == GAME_DEAL_STATUS) {
            dealSprite.setVisibility(View.GONE);
            bet5.setVisibility(View.GONE);
            bet25.setVisibility(View.GONE);
            bet100.setVisibility(View.GONE);
            standSprite.setVisibility(View.GONE);
            hitSprite.setVisibility(View.GONE);
            doubleSprite.setVisibility(View.GONE);
            splitSprite.setVisibility(View.GONE);
            surrenderSprite.setVisibility(View.GONE);
            mCountSystemView.setVisibility(View.GONE);

            for (int i = 0; i <= mCurrentHandIndex && i < mHandsStatus.size(); i++) {
                mHandsStatus.get(i).setVisibility(View.GONE);
            }
        } else if (mStatus == GAME_ME_STATUS) {
            dealSprite.setVisibility(View.GONE);
            bet5.setVisibility(View.GONE);
            bet25.setVisibility(View.GONE);
            bet100.setVisibility(View.GONE);
            standSprite.setVisibility(View.VISIBLE);
            hitSprite.setVisibility(View.VISIBLE);

            if (canDouble()) {
                doubleSprite.setVisibility(View.VISIBLE);
            } else {
                doubleSprite.setVisibility(View.GONE);
            }
            if (canSplit()) {
                splitSprite.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i <= mCurrentHandIndex && i < mHandsStatus.size(); i++) {
                mHandsStatus.get(i).setVisibility(View.VISIBLE);
            }

            if (mPreference.getCanSurrender() && canSurrender()) {
                surrenderSprite.setVisibility(View.VISIBLE);
            } else {
                surrenderSprite.setVisibility(View.GONE);
            }

            if (mPreference.getOpenCountSystem()) {
                mCountSystemView.setVisibility(View.VISIBLE);
            } else {
                mCountSystemView.setVisibility(View.GONE);
            }
        } else if (mStatus == GAME_ME_DEAL_STATUS) {
            dealSprite.setVisibility(View.GONE);
            bet5.setVisibility(View.GONE);
            bet25.setVisibility(View.GONE);
            bet100.setVisibility(View.GONE);
            standSprite.setVisibility(View.GONE);
            hitSprite.setVisibility(View.GONE);
            doubleSprite.setVisibility(View.GONE);
            splitSprite.setVisibility(View.GONE);
            surrenderSprite.setVisibility(View.GONE);
            mCountSystemView.setVisibility(View.GONE);

            for (int i = 0; i <= mCurrentHandIndex && i < mHandsStatus.size(); i++) {
                mHandsStatus.get(i).setVisibility(View.GONE);
            }
        } else if (mStatus == GAME_DEALER_DEAL_STATUS || mStatus == GAME_DEALER_HAND_STATUS) {
            dealSprite.setVisibility(View.GONE);
            bet5.setVisibility(View.GONE);
            bet25.setVisibility(View.GONE);
            bet100.setVisibility(View.GONE);
            standSprite.setVisibility(View.GONE);
            hitSprite.setVisibility(View.GONE);
            doubleSprite.setVisibility(View.GONE);
            splitSprite.setVisibility(View.GONE);
            surrenderSprite.setVisibility(View.GONE);
            mCountSystemView.setVisibility(View.GONE);

            for (int i = 0; i <= mCurrentHandIndex && i < mHandsStatus.size(); i++) {
                mHandsStatus.get(i).setVisibility(View.VISIBLE);
            }
        }
        // The advice button follows its preference in every phase. Its own listener limits it to
        // GAME_ME_STATUS.
        if (mPreference.getAdvice()) {
            mAdviceButtonSprite.setVisibility(View.VISIBLE);
        } else {
            mAdviceButtonSprite.setVisibility(View.GONE);
        }

        setDealerScore();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the Flurry analytics session; onStop closes it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        // Finishing on stop means leaving the screen ends the activity. The balance is written
        // only when a round is settled in showResult.
        this.finish();
    }

    /**
     * Starts a round. The player's first card is added to the hand right away, and its animation
     * callback chains sendDealCard, sendSecondMeCard and sendSecondDealerCard.
     */
    private void startNewGame() {
        mStatus = GAME_DEAL_STATUS;

        // A new shoe is built on the first round and whenever getPercent reports under 0.25, using
        // the deck count from preferences.
        if (mShoe == null || mShoe.getPercent() < 0.25) {
            mShoe = new Shoe(mPreference.getDeckNumber());
            AudioController.playSound(SoundsConstants.SOUND_SHUFFLE1, false);
        }

        mDealer = new BJHand();

        Card card = mShoe.deal();

        mHands.clear();
        mHandsStatus.clear();
        BJHand hand = new BJHand();
        mHands.add(hand);
        hand.deal(card);

        // First player card position: half the width minus 39, since 52/4*3 = 39 in integer math.
        // Width 480 gives 201; the second card lands at 240-13 = 227, overlapping by half a card.
        int x = mWindowWidth / 2 - mCardWidth / 4 * 3;
        final int y = meCardHeight;
        // Flights start from the shoe corner, 82 pixels in from the right and 20 down, so 398 at
        // width 480.
        int shoeX = mWindowWidth - mCardWidth - 30;
        int shoeY = 20;

        mCardsSpriteIndex = 1;
        mCurrentHandIndex = 0;

        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        // Clears the previous round's card views and labels before anything new is added.
        gameLayer.removeAllViews();

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
        p.setMargins(shoeX, shoeY, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView cardView = (ImageView) inflater.inflate(R.layout.card_view, null);
        cardView.setLayoutParams(p);

        gameLayer.addView(cardView);

        // Moves the card by the distance from the shoe to its slot. setFillAfter holds the end
        // position until the listener sets real margins and re-adds the view.
        TranslateAnimation ff1 = new TranslateAnimation(0, x - shoeX, 0, y - shoeY);
        ff1.setDuration(mAnimationTime);
        ff1.setFillAfter(true);
        ff1.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(x, y, 0, 0);
                cardView.setLayoutParams(p);
                gameLayer.removeView(cardView);
                gameLayer.addView(cardView);
                // Card image index is (suit-1)*13 + rank, e.g. suit 2 rank 5 gives 13+4+1 = 18;
                // suit 1 to 4 and rank 1 to 13 cover 1 to 52.
                cardView.setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));
                sendDealCard();
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        cardView.setAnimation(ff1);
        card.view = cardView;
        AudioController.playSound(SoundsConstants.SOUND_SWOOSH1, false);
        // Must come after card.view is set, because addHandResult reads the layout params of the
        // first card's view.
        addHandResult();
        mSurrendered = false;
        mBetMoney = mRealBetMoney;
        setMoneyView();
        mDoubleStatus = false;
        // Sets mTurn to 1 so the first-decision options are open. Together with mStatus, it feeds
        // the setBottomBar call below.
        mTurn = 1;
        mAllBust = false;
        setBottomBar();
    }

    /**
     * Adds a 160-wide status label centred under the first card of the current hand: left margin x
     * + 26 - 80. It appends to mHandsStatus, which keeps one label per hand.
     */
    private void addHandResult() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        TextView statusView = (TextView) inflater.inflate(R.layout.result_textview, null);
        int width = 160;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, h);
        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);

        View v = mHands.get(mCurrentHandIndex).arrays.get(0).view;

        int x = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;

        int y = mMeStatusHeight;
        p.setMargins(mCardWidth / 2 + x - width / 2, y, 0, 0);
        statusView.setLayoutParams(p);
        gameLayer.addView(statusView);

        mHandsStatus.add(statusView);

    }

    /**
     * Updates the label only when the current hand's label is the last in the list. It re-centres
     * the label over the spread hand, then writes blackjack, bust or the count.
     */
    public void setMeResult() {
        if (mCurrentHandIndex + 1 == mHandsStatus.size()) {
            int width = 160;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, h);
            RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
            TextView statusView = mHandsStatus.get(mCurrentHandIndex);
            int s = mHands.get(mCurrentHandIndex).arrays.size();

            View v = mHands.get(mCurrentHandIndex).arrays.get(0).view;
            int x = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
            final int y = mMeStatusHeight;
            // Width of a spread of s cards at half-card steps. Example: s = 3 gives 52 + 52 = 104,
            // so the label's left is x + 52 - 80.
            int len = (int) (mCardWidth * 1.0f + mCardWidth * (s - 1) * 0.5f);
            p.setMargins(len / 2 + x - width / 2, y, 0, 0);
            statusView.setLayoutParams(p);
            gameLayer.removeView(statusView);
            gameLayer.addView(statusView);

            BJHand hand = mHands.get(mCurrentHandIndex);
            if (hand.isBlackJack()) {
                statusView.setText("二十一点");
            } else if (hand.getCount() > 21) {
                statusView.setText("爆掉了");
            } else {
                statusView.setText(String.valueOf(mHands.get(mCurrentHandIndex).getCount()));
            }
        }
    }

    /**
     * Deals the dealer's face-up first card into a fresh dealer hand, at the same x as the
     * player's first card but on the dealer row.
     */
    public void sendDealCard() {
        Card card = mShoe.deal();

        mDealer = new BJHand();
        mDealer.deal(card);

        int x = mWindowWidth / 2 - mCardWidth / 4 * 3;
        final int y = dealCardHeight;
        int shoeX = mWindowWidth - mCardWidth - 30;
        int shoeY = 20;
        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
        p.setMargins(shoeX, shoeY, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView cardView = (ImageView) inflater.inflate(R.layout.card_view, null);
        cardView.setLayoutParams(p);

        gameLayer.addView(cardView);

        TranslateAnimation ff1 = new TranslateAnimation(0, x - shoeX, 0, y - shoeY);
        ff1.setDuration(mAnimationTime);
        ff1.setFillAfter(true);
        ff1.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(x, y, 0, 0);
                cardView.setLayoutParams(p);
                gameLayer.removeView(cardView);
                gameLayer.addView(cardView);
                // The dealer's first card shows its face on landing, then the player's second card
                // is dealt.
                cardView
                        .setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));

                sendSecondMeCard();
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        cardView.setAnimation(ff1);
        card.view = cardView;
        AudioController.playSound(SoundsConstants.SOUND_SWOOSH1, false);
    }

    /**
     * Deals the player's second card into hand 0 at half the width minus 13. When it lands, the
     * dealer's second card follows.
     */
    public void sendSecondMeCard() {

        Card card = mShoe.deal();
        mHands.get(0).deal(card);

        int x = mWindowWidth / 2 - mCardWidth / 4;
        final int y = meCardHeight;
        int shoeX = mWindowWidth - mCardWidth - 30;
        int shoeY = 20;
        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
        p.setMargins(shoeX, shoeY, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView cardView = (ImageView) inflater.inflate(R.layout.card_view, null);
        cardView.setLayoutParams(p);

        gameLayer.addView(cardView);

        TranslateAnimation ff2 = new TranslateAnimation(0, x - shoeX, 0, y - shoeY);

        ff2.setDuration(mAnimationTime);
        ff2.setFillAfter(true);
        ff2.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(x, y, 0, 0);
                cardView.setLayoutParams(p);
                gameLayer.removeView(cardView);
                gameLayer.addView(cardView);

                cardView
                        .setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));

                sendSecondDealerCard();

            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        cardView.setAnimation(ff2);
        card.view = cardView;
        AudioController.playSound(SoundsConstants.SOUND_SWOOSH1, false);
    }

    /**
     * Deals the dealer's second card. Its listener never sets a face, so the card keeps the plain
     * card_view look until it is revealed.
     */
    public void sendSecondDealerCard() {
        final Card card = mShoe.deal();
        mDealer.deal(card);

        int x = mWindowWidth / 2 - mCardWidth / 4;
        final int y = dealCardHeight;
        int shoeX = mWindowWidth - mCardWidth - 30;
        int shoeY = 20;
        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
        p.setMargins(shoeX, shoeY, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView cardView = (ImageView) inflater.inflate(R.layout.card_view, null);
        cardView.setLayoutParams(p);

        gameLayer.addView(cardView);

        TranslateAnimation ff2 = new TranslateAnimation(0, x - shoeX, 0, y - shoeY);

        ff2.setDuration(mAnimationTime);
        ff2.setFillAfter(true);
        ff2.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(x, y, 0, 0);
                cardView.setLayoutParams(p);
                gameLayer.removeView(cardView);
                gameLayer.addView(cardView);
                // The player phase begins before the blackjack checks. showResult then runs its
                // own setBottomBar if the round ends here.
                mStatus = GAME_ME_STATUS;
                setBottomBar();

                // Dealer blackjack is checked first and settles at once with the hole card shown;
                // if the player also has 21, the counts tie and the round is a push. A player
                // blackjack alone also reveals and settles. Otherwise only the player's label is
                // set.
                if (mDealer.isBlackJack()) {
                    Card card = mDealer.arrays.get(1);
                    card.view
                            .setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));

                    setMeResult();
                    showResult();
                } else if (mHands.get(mCurrentHandIndex).isBlackJack()) {
                    Card card = mDealer.arrays.get(1);
                    card.view
                            .setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));

                    setMeResult();
                    showResult();
                } else {
                    setMeResult();
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        cardView.setAnimation(ff2);
        card.view = cardView;
        AudioController.playSound(SoundsConstants.SOUND_SWOOSH1, false);
        // Queues a count label refresh now that all four opening cards are drawn.
        mHandler.sendEmptyMessage(SET_COUNT_SYSTEM);
    }

    /**
     * Settles the round when the last hand is finished. Otherwise it hands over to moveLeft so the
     * second split hand is played. wincount adds one per won hand and subtracts one per lost hand
     * to pick the closing sound.
     */
    void showResult() {
        int wincount = 0;
        if (mSurrendered) {
            // Integer halving: a stake of 25 loses 12. Only hand 0 gets a result label.
            mBetMoney = mBetMoney / 2;
            mBounceMoney -= mBetMoney;

            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            final TextView resultView = (TextView) inflater.inflate(R.layout.result_textview, null);
            int width = 160;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, h);
            RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);

            int s = mHands.get(0).arrays.size();

            View v = mHands.get(0).arrays.get(0).view;
            int x = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
            final int y = mMeResultHeight;
            int len = (int) (mCardWidth * 1.0f + mCardWidth * (s - 1) * 0.5f);
            p.setMargins(len / 2 + x - width / 2, y, 0, 0);
            resultView.setLayoutParams(p);
            gameLayer.addView(resultView);
            resultView.setText("投降了");

            setMoneyView();
            mPreference.setBounce(mBounceMoney);
            if (wincount > 0) {
                AudioController.playSound(SoundsConstants.SOUND_CHIPS2, false);
            }
            mStatus = GAME_END_STATUS;
            setBottomBar();
        } else if (mCurrentHandIndex >= mHands.size() - 1) {
            for (int i = 0; i <= mCurrentHandIndex; i++) {

                mResult = bj_get_hand_results(mDealer.getCount(), mHands.get(i).getCount());

                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                final TextView resultView = (TextView) inflater.inflate(R.layout.result_textview,
                        null);
                int width = 160;
                int h = ViewGroup.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, h);
                RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
                // The current hand is still spread, so its label is centred on the spread. The
                // other hand was collapsed by moveLeft, so its label is centred on one card.
                if (i == mCurrentHandIndex) {
                    int s = mHands.get(i).arrays.size();
                    int x = ((RelativeLayout.LayoutParams) mHands.get(i).arrays.get(0).view
                            .getLayoutParams()).leftMargin;
                    int len = (int) (mCardWidth * 1.0f + mCardWidth * (s - 1) * 0.5f);
                    final int y = mMeResultHeight;
                    p.setMargins(len / 2 + x - width / 2, y, 0, 0);
                } else {
                    int x = ((RelativeLayout.LayoutParams) mHands.get(i).arrays.get(0).view
                            .getLayoutParams()).leftMargin;
                    final int y = mMeResultHeight;
                    p.setMargins(mCardWidth / 2 + x - width / 2, y, 0, 0);
                }
                resultView.setLayoutParams(p);
                gameLayer.addView(resultView);

                if (mResult == WIN) {
                    // Dealer bust is tested first, so a winning blackjack pays 1 to 1 when the
                    // dealer busts. Otherwise a blackjack pays 1.5, cut to an int: a stake of 25
                    // gains 37.
                    if (mDealer.getCount() > 21) {
                        resultView.setText("发牌者爆掉了");
                        mBounceMoney += mBetMoney;
                    } else if (mHands.get(i).isBlackJack()) {
                        resultView.setText("你得到了黑杰克");
                        mBounceMoney = (int) (mBounceMoney + mBetMoney * 1.5f);
                    } else {
                        resultView.setText("赚翻了!");
                        mBounceMoney += mBetMoney;
                    }
                    wincount++;
                } else if (mResult == PUSH) {
                    resultView.setText("平局");
                } else if (mResult == LOSE) {
                    if (mHands.get(i).getCount() > 21) {
                        resultView.setText("你爆掉了");
                    } else if (mDealer.isBlackJack()) {
                        resultView.setText("发牌者得到黑杰克!");
                    } else {
                        resultView.setText("发牌者赢了");
                    }
                    // A loss deducts the full stake, doubled if the player doubled.
                    mBounceMoney -= mBetMoney;
                    wincount--;
                }
            }

            setMoneyView();

            mPreference.setBounce(mBounceMoney);
            if (wincount > 0) {
                AudioController.playSound(SoundsConstants.SOUND_CHIPS2, false);
            } else if (wincount < 0) {
                AudioController.playSound(SoundsConstants.SOUND_LOSE, false);
            }
            mStatus = GAME_END_STATUS;
            setBottomBar();
            // When the balance falls to 5 or less, it is refilled to 2000 with a bet of 10, and
            // both are saved.
            if (mBounceMoney <= 5) {
                mBounceMoney = 2000;
                mBetMoney = 10;
                mRealBetMoney = 10;
                mPreference.setBet(mBetMoney);
                mPreference.setBounce(mBounceMoney);
            }
            // Puts the stake back to the base bet so a doubled or halved stake does not carry into
            // the next round.
            mBetMoney = mRealBetMoney;
            setMoneyView();

        } else {
            moveLeft();
        }
    }

    void beginDealerHand() {
        // With a split hand still waiting, moveLeft starts it. Otherwise the hole card's face is
        // set and the dealer plays.
        if (mCurrentHandIndex < mHands.size() - 1) {
            moveLeft();
        } else {
            Card card = mDealer.arrays.get(1);

            card.view.setBackgroundResource(getCardResource((card.suit - 1) * 13 + (card.rank - 1) + 1));
            continueDealerHand();
        }
    }

    /**
     * One step of the dealer loop. Each dealer card lands in dealACard, whose listener calls this
     * again while mStatus is GAME_DEALER_DEAL_STATUS. Example: 12 draws 4 to reach 16 and draws
     * again; 7 makes 23, so showResult runs. If every hand has bust, the dealer draws nothing.
     */
    void continueDealerHand() {
        boolean anyHandInPlay = false;
        for (int i = 0; i < mHands.size(); i++) {
            if (mHands.get(i).getCount() <= 21) {
                anyHandInPlay = true;
            }
        }

        if (anyHandInPlay && mDealer.getCount() < 17) {
            // Dealer cards fly for 1000 ms and do not count as player turns.
            cheatDealer(mDealer, mShoeX, mShoeY, dealCardHeight, false, 1000, GAME_DEALER_DEAL_STATUS);
            setBottomBar();
        } else {
            showResult();
        }
    }

    /**
     * A dealer bust counts as 0, so any player hand of 21 or less beats it. A player over 21
     * always loses. Examples: dealer 23 and player 18 is WIN; player 22 and dealer 25 is LOSE; 19
     * against 19 is PUSH.
     */
    int bj_get_hand_results(int dealer_count, int player_count) {
        int results = LOSE;

        if (dealer_count > 21) {
            dealer_count = 0;
        }
        if (player_count <= 21) {
            if (player_count > dealer_count) {
                results = WIN;
            } else if (player_count == dealer_count) {
                results = PUSH;
            }
        }
        return results;
    }

    /**
     * Ends the first split hand and starts the second. It slides hand 0 to the left edge and
     * collapses it to one visible card. It then advances mCurrentHandIndex, centres hand 1, and
     * deals that hand its second card.
     */
    public void moveLeft() {
        // Runs while the index still points at hand 0, so the label for hand 1 is created from
        // hand 0's position. Once the index moves, the list holds index+1 labels, which lets
        // setMeResult reposition it.
        addHandResult();
        int s = mHands.get(mCurrentHandIndex).arrays.size();
        // Hand 0's label hides during the slide; the last card's listener puts it back under the
        // collapsed hand.
        mHandsStatus.get(0).setVisibility(View.GONE);
        for (int i = 0; i < s; i++) {
            RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
            final View vv = mHands.get(0).arrays.get(i).view;
            int nowx = ((RelativeLayout.LayoutParams) vv.getLayoutParams()).leftMargin;
            // Every card of hand 0 slides to x = 26 at half the flight time. All but the last are
            // hidden on landing, leaving one visible card.
            int x1 = mCardWidth / 2;
            final int y1 = meCardHeight;

            TranslateAnimation ff2 = new TranslateAnimation(0, x1 - nowx, 0, 0);
            ff2.setDuration(mAnimationTime / 2);
            ff2.setFillAfter(true);

            if (i == s - 1) {
                ff2.setAnimationListener(new AnimationListener() {
                    public void onAnimationEnd(Animation arg0) {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth,
                                mCardHeight);
                        p.setMargins(x1, y1, 0, 0);
                        vv.setLayoutParams(p);

                        int width = 160;
                        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
                        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(width, h);

                        TextView statusView = mHandsStatus.get(0);

                        // Centres the 160-wide label under the collapsed card: 26 + 26 - 80 gives
                        // a left margin of -28.
                        pp.setMargins(x1 + mCardWidth / 2 - width / 2, mMeStatusHeight, 0, 0);
                        statusView.setLayoutParams(pp);
                        gameLayer.removeView(statusView);
                        gameLayer.addView(statusView);
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationStart(Animation arg0) {
                    }
                });
            } else {
                ff2.setAnimationListener(new AnimationListener() {
                    public void onAnimationEnd(Animation arg0) {
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth,
                                mCardHeight);
                        p.setMargins(x1, y1, 0, 0);
                        vv.setLayoutParams(p);
                        vv.setVisibility(View.GONE);

                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationStart(Animation arg0) {
                    }
                });
            }
            vv.setAnimation(ff2);

        }

        mCurrentHandIndex++;

        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        final View vv = mHands.get(1).arrays.get(0).view;
        int nowx = ((RelativeLayout.LayoutParams) vv.getLayoutParams()).leftMargin;
        // Hand 1's card slides from its parked spot to the first-card slot, half the width minus
        // 39.
        int x1 = mWindowWidth / 2 - mCardWidth / 4 * 3;
        final int y1 = meCardHeight;
        TranslateAnimation ff2 = new TranslateAnimation(0, x1 - nowx, 0, 0);
        ff2.setDuration(mAnimationTime);
        ff2.setFillAfter(true);
        ff2.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(x1, y1, 0, 0);
                vv.setLayoutParams(p);
                gameLayer.removeView(vv);
                gameLayer.addView(vv);
                dealACard(mHands.get(mCurrentHandIndex), mShoeX, mShoeY, meCardHeight, true,
                        mAnimationTime, GAME_ME_DEAL_STATUS);
                mStatus = GAME_ME_DEAL_STATUS;
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        vv.setAnimation(ff2);
    }

    /**
     * Flies a card to the hand and re-spreads the hand's existing cards around the window centre.
     * The card joins the hand only on landing. The listener then decides the next step: end a
     * doubled hand, continue the dealer, return control to the player, settle a blackjack, or move
     * past a bust.
     */
    public Card dealACard(final Card card, final BJHand hand, int startX, int startY, int endY,
            boolean isTurnPlus, int time, final int status) {

        final int s = hand.arrays.size();
        float len = mCardWidth * 1.0f + mCardWidth * s * 0.5f;

        // For s cards already held, the spread after adding is 52 + 26*s wide and centred.
        // Example: s = 2 at width 480 gives len 104 and endx = 240 + 52 - 52 = 240.
        final int endx = (int) (mWindowWidth / 2 + len / 2 - mCardWidth);
        final int endy = endY;

        int shoeX = mWindowWidth - mCardWidth - 30;
        int shoeY = 20;

        RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
        p.setMargins(shoeX, shoeY, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final ImageView cardView = (ImageView) inflater.inflate(R.layout.card_view, null);
        cardView.setLayoutParams(p);

        gameLayer.addView(cardView);

        TranslateAnimation ff1 = new TranslateAnimation(0, endx - shoeX, 0, endy - shoeY);

        ff1.setDuration(time);
        ff1.setFillAfter(true);
        ff1.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
                p.setMargins(endx, endy, 0, 0);
                cardView.setLayoutParams(p);
                gameLayer.removeView(cardView);
                gameLayer.addView(cardView);
                // Keeps the new card drawn above the cards it overlaps.
                cardView.bringToFront();

                cardView.setBackgroundResource(getCardResource((card.suit - 1) * 13
                        + (card.rank - 1) + 1));
                // Adding the card here, after the flight, means the count and blackjack checks
                // below see it. Before that, the hand does not include it.
                hand.deal(card);
                if (mDoubleStatus) {
                    beginDealerHand();
                } else {
                    // When a dealer draw lands, continueDealerHand runs again. It keeps drawing
                    // until the dealer reaches 17 or every player hand has bust.
                    if (mStatus == GAME_DEALER_DEAL_STATUS) {
                        continueDealerHand();
                    } else {
                        // Any landing outside a dealer draw or a double returns control to the
                        // player.
                        mStatus = GAME_ME_STATUS;
                    }
                }
                setMeResult();
                setBottomBar();

                // A two-card 21 in the current hand settles at once; the hole card is revealed
                // only when this is the last hand.
                if (mHands.get(mCurrentHandIndex).isBlackJack()) {
                    if (mCurrentHandIndex == mHands.size() - 1) {
                        Card card1 = mDealer.arrays.get(1);
                        card1.view.setBackgroundResource(getCardResource((card1.suit - 1) * 13
                                + (card1.rank - 1) + 1));
                    }
                    showResult();
                } else if (mStatus == GAME_ME_STATUS && mHands.get(mCurrentHandIndex).getCount() > 21) {
                    if (mCurrentHandIndex == mHands.size() - 1) {
                        Card card1 = mDealer.arrays.get(1);
                        card1.view.setBackgroundResource(getCardResource((card1.suit - 1) * 13
                                + (card1.rank - 1) + 1));
                    }
                    beginDealerHand();
                }

                mHandler.sendEmptyMessage(SET_COUNT_SYSTEM);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        AudioController.playSound(SoundsConstants.SOUND_SWOOSH1, false);
        // mStatus is set before the flight, so the setBottomBar call at the end already hides the
        // play buttons for GAME_ME_DEAL_STATUS. GAME_DEALER_DEAL_STATUS makes the listener
        // continue the dealer loop.
        mStatus = status;
        cardView.setAnimation(ff1);
        card.view = cardView;

        if (isTurnPlus) {
            mTurn++;
        }
        // Reset for calNumber, which counts finished reflow moves against mMoveNumber.
        mNowNumber = 0;
        mMoveNumber = s;

        // Each existing card gets its new margin at once, and a translation from its old offset to
        // 0 makes it slide there in time/5. Example: s = 2 at width 480 gives tt = 188 and 214,
        // with the new card at 240.
        for (int i = 0; i < s; i++) {
            View v = hand.arrays.get(i).view;
            int x = ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin;
            int y = ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;

            float len1 = mCardWidth * 1.0f + mCardWidth * s * 0.5f;
            int tt = (int) (mWindowWidth / 2 - len1 / 2 + mCardWidth * i * 0.5f);

            RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(mCardWidth, mCardHeight);
            p1.setMargins(tt, y, 0, 0);
            v.setLayoutParams(p1);
            TranslateAnimation ff = new TranslateAnimation(x - tt, 0, 0, 0);
            ff.setDuration(time / 5);
            ff.setFillAfter(true);
            ff.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationStart(Animation arg0) {
                }
            });
            v.setAnimation(ff);
        }
        setBottomBar();
        return card;
    }

    public Card dealACard(final BJHand hand, int startX, int startY, int endY, boolean isTurnPlus, int time,
            int status) {
        // Draws the next card from mShoe and passes it to the full overload.
        Card card = mShoe.deal();
        return dealACard(card, hand, startX, startY, endY, isTurnPlus, time, status);
    }

    /**
     * In beginner mode, before a dealer draw, there is a 2-in-5 chance (nextInt(5) returns 3 or 4)
     * of calling a Shoe adjustment first. A dealer count of 13 to 16 calls cheat with 22 minus the
     * count, so 15 gives 7. Lower counts call cheatMin with 16 minus the count, so 10 gives 6.
     * Either way, the next card is then dealt like any other.
     */
    public Card cheatDealer(final BJHand hand, int startX, int startY, int endY, boolean isTurnPlus,
            int time, int status) {
        hand.getCount();
        Card card;
        Random randWin = new Random();
        int result = randWin.nextInt(5);
        boolean cheat = false;
        if (result > 2) {
            cheat = true;
        }
        if (cheat && mBeginnerMode) {
            if (hand.getCount() < 17 && hand.getCount() >= 13) {
                mShoe.cheat(22 - hand.getCount());
            } else {
                mShoe.cheatMin(16 - hand.getCount());
            }
            Card card1 = mShoe.deal();
            card = dealACard(card1, hand, startX, startY, endY, isTurnPlus, time, status);
        } else {
            Card card1 = mShoe.deal();
            card = dealACard(card1, hand, startX, startY, endY, isTurnPlus, time, status);
        }

        return card;
    }

    /**
     * Reflow counters: mMoveNumber is the number of cards being moved, and mNowNumber how many
     * calNumber has counted so far.
     */
    int mNowNumber = 0;
    int mMoveNumber = 0;

    /**
     * On the call that brings mNowNumber up to mMoveNumber, it re-adds the first mNowNumber card
     * views of the hand in order, restoring their stacking.
     */
    public void calNumber(final BJHand hand) {
        mNowNumber++;
        if (mNowNumber == mMoveNumber) {
            int s = hand.arrays.size();
            RelativeLayout gameLayer = (RelativeLayout) findViewById(R.id.game_layer);
            for (int i = 0; i < mNowNumber; i++) {
                View v = hand.arrays.get(i).view;

                gameLayer.removeView(v);
                gameLayer.addView(v);
            }
        }
    }

    /**
     * Hides the advice and drops any pending delayed hide, so a removal queued earlier cannot hide
     * a later message early.
     */
    public void removeAdviceSprite() {
        if (mAdviceText.getVisibility() == View.VISIBLE) {
            mAdviceText.setVisibility(View.GONE);
            mHandler.removeMessages(REMOVE_ADVICE_SPRITE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back during a round opens the exit confirmation and consumes the key. In the betting
            // phases, the default handling applies.
            if (mStatus != GAME_END_STATUS && mStatus != READY_STATUS) {
                showDialog(DIALOG_EXIT_THE_GAME);
                result = true;
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Negative button does nothing beyond the dialog's own dismissal; the positive button finishes
     * the activity.
     */
    DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    public static final int DIALOG_EXIT_THE_GAME = 10001;

    /**
     * Builds the exit confirmation for DIALOG_EXIT_THE_GAME; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_EXIT_THE_GAME:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.exit_the_game_title)
                    .setMessage(R.string.exit_the_game_message).setPositiveButton(
                            R.string.exit_the_game_yes, positiveOnClick).setNegativeButton(
                            R.string.exit_the_game_no, cancelOnClick).create();

            break;
        }
        return dialog;
    }

    /**
     * Returns the real count and the running count as text, e.g. a real count of 1.25 and a
     * running count of 5 gives "1.3(5)". A MockShoe yields an empty string.
     */
    public String getSystemCount() {
        String s = "";
        if (!(mShoe instanceof MockShoe)) {
            BigDecimal bd = new BigDecimal(mShoe.getRealCount());
            // Rounded half up to one decimal. The running count follows in parentheses.
            bd = bd.setScale(1, RoundingMode.HALF_UP);

            s = bd.floatValue() + "(" + mShoe.getRunningCount() + ")";
        }
        return s;
    }

    /**
     * Maps an index from 1 to 52 to the drawable with the same number, in order. Any other index
     * returns -1.
     */
    public int getCardResource(int i) {
        int res = -1;
        if (i == 1) {
            res = (R.drawable.c1);
        } else if (i == 2) {
            res = (R.drawable.c2);
        } else if (i == 3) {
            res = (R.drawable.c3);
        } else if (i == 4) {
            res = (R.drawable.c4);
        } else if (i == 5) {
            res = (R.drawable.c5);
        } else if (i == 6) {
            res = (R.drawable.c6);
        } else if (i == 7) {
            res = (R.drawable.c7);
        } else if (i == 8) {
            res = (R.drawable.c8);
        } else if (i == 9) {
            res = (R.drawable.c9);
        } else if (i == 10) {
            res = (R.drawable.c10);
        } else if (i == 11) {
            res = (R.drawable.c11);
        } else if (i == 12) {
            res = (R.drawable.c12);
        } else if (i == 13) {
            res = (R.drawable.c13);
        } else if (i == 14) {
            res = (R.drawable.c14);
        } else if (i == 15) {
            res = (R.drawable.c15);
        } else if (i == 16) {
            res = (R.drawable.c16);
        } else if (i == 17) {
            res = (R.drawable.c17);
        } else if (i == 18) {
            res = (R.drawable.c18);
        } else if (i == 19) {
            res = (R.drawable.c19);
        } else if (i == 20) {
            res = (R.drawable.c20);
        } else if (i == 21) {
            res = (R.drawable.c21);
        } else if (i == 22) {
            res = (R.drawable.c22);
        } else if (i == 23) {
            res = (R.drawable.c23);
        } else if (i == 24) {
            res = (R.drawable.c24);
        } else if (i == 25) {
            res = (R.drawable.c25);
        } else if (i == 26) {
            res = (R.drawable.c26);
        } else if (i == 27) {
            res = (R.drawable.c27);
        } else if (i == 28) {
            res = (R.drawable.c28);
        } else if (i == 29) {
            res = (R.drawable.c29);
        } else if (i == 30) {
            res = (R.drawable.c30);
        } else if (i == 31) {
            res = (R.drawable.c31);
        } else if (i == 32) {
            res = (R.drawable.c32);
        } else if (i == 33) {
            res = (R.drawable.c33);
        } else if (i == 34) {
            res = (R.drawable.c34);
        } else if (i == 35) {
            res = (R.drawable.c35);
        } else if (i == 36) {
            res = (R.drawable.c36);
        } else if (i == 37) {
            res = (R.drawable.c37);
        } else if (i == 38) {
            res = (R.drawable.c38);
        } else if (i == 39) {
            res = (R.drawable.c39);
        } else if (i == 40) {
            res = (R.drawable.c40);
        } else if (i == 41) {
            res = (R.drawable.c41);
        } else if (i == 42) {
            res = (R.drawable.c42);
        } else if (i == 43) {
            res = (R.drawable.c43);
        } else if (i == 44) {
            res = (R.drawable.c44);
        } else if (i == 45) {
            res = (R.drawable.c45);
        } else if (i == 46) {
            res = (R.drawable.c46);
        } else if (i == 47) {
            res = (R.drawable.c47);
        } else if (i == 48) {
            res = (R.drawable.c48);
        } else if (i == 49) {
            res = (R.drawable.c49);
        } else if (i == 50) {
            res = (R.drawable.c50);
        } else if (i == 51) {
            res = (R.drawable.c51);
        } else if (i == 52) {
            res = (R.drawable.c52);
        }
        return res;
    }

}
