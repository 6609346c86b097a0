/*
 * Holds int constants that name Android animation resources, for passing to the platform's
 * resource and animation lookups. The fields are compile-time constants read statically. The
 * private constructor keeps the class from being instantiated.
 */
package com.ixtafen.glibrary.common;

/**
 * @exclude
 */
@SuppressWarnings("all")
public final class R$anim {
  /**
   * Each value follows the Android resource ID layout. The top byte 0x7f marks the app package,
   * the next byte (0x01 here) is the resource type, and the low 16 bits are the entry index, so
   * abc_fade_in is entry 0 of this type.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  public static final int activity_enter_of_in = 0x7f01000c;

  public static final int activity_enter_of_out = 0x7f01000d;

  public static final int activity_exit_of_in = 0x7f01000e;

  public static final int activity_exit_of_out = 0x7f01000f;

  /**
   * Because these are static final primitives, callers inline the numbers at compile time, so
   * changed IDs only take effect after every user is recompiled.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;

  public static final int design_bottom_sheet_slide_in = 0x7f01001c;

  public static final int design_bottom_sheet_slide_out = 0x7f01001d;

  public static final int design_snackbar_in = 0x7f01001e;

  public static final int design_snackbar_out = 0x7f01001f;

  public static final int fragment_fast_out_extra_slow_in = 0x7f010022;

  public static final int mbridge_reward_activity_open = 0x7f010023;

  public static final int mbridge_reward_activity_stay = 0x7f010024;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f01002a;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f01002b;

  public static final int mtrl_card_lowers_interpolator = 0x7f01002c;

  public static final int tt_dislike_animation_dismiss = 0x7f010033;

  public static final int tt_dislike_animation_show = 0x7f010034;

  /**
   * No instance is ever created; all access goes through the static fields.
   */
  private R$anim() {
  }
}
