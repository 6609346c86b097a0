/*
 * Holds int IDs that name Android boolean resources; the boolean values themselves are read at
 * runtime through the platform's resources.
 */
package com.ixtafen.glibrary.common;

/**
 * @exclude
 */
@SuppressWarnings("all")
public final class R$bool {
  /**
   * The 0x05 type byte separates these IDs from the animation (0x01) and array (0x03) types.
   */
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int dummy_bool = 0x7f050002;

  public static final int enable_system_alarm_service_default = 0x7f050003;

  public static final int enable_system_job_service_default = 0x7f050005;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050008;

  public static final int workmanager_test_configuration = 0x7f05000a;

  private R$bool() {
  }
}
