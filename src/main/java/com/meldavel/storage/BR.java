/*
 * Assigns each data-binding variable name a fixed int id as a public constant, with no code. The
 * ids run from 0 to 117 in three blocks, each sorted by name: the first holds 0 to 46 and 64 to
 * 72, the second 47 to 63, and the third 73 to 117.
 */
package com.meldavel.storage;

/**
 * Data-binding variable ids, the app-wide table the module BR classes name. Each id is used
 * once, and _all (0) refers to every variable. A new entry needs an unused number. These ids differ from
 * DataBinderMapperImpl's name table: ethnic is 47 here but 1 there.
 */
public class BR {
  /**
   * Of all the ids here, only 0 maps to the same name in DataBinderMapperImpl's lookup.
   */
  public static final int _all = 0;

  /**
   * Because entries are sorted by name, the ids jump around (10, 26, 1, 69 and so on), so check
   * the numbers, not the positions, before reusing one.
   */
  public static final int alarmDelay = 10;

  public static final int approveState = 26;

  public static final int connectModel = 1;

  public static final int count = 69;

  public static final int data = 29;

  public static final int dataModel = 17;

  public static final int deviceInfo = 31;

  public static final int deviceVolumeMax = 11;

  public static final int deviceVolumeMin = 9;

  public static final int deviceVolumeValue = 2;

  public static final int diagnoseModel = 38;

  public static final int dialogModel = 23;

  public static final int emptyIcon = 13;

  public static final int faceDesc = 25;

  public static final int faceIcon = 21;

  public static final int fetalHeartRateMax = 7;

  public static final int fetalHeartRateMin = 5;

  public static final int guideModel = 36;

  public static final int hideOtherSetting = 34;

  public static final int historyModel = 37;

  public static final int image = 66;

  public static final int itemModel = 64;

  public static final int leaseModel = 43;

  public static final int listModel = 35;

  public static final int mapModel = 12;

  public static final int model = 19;

  public static final int monitorInfo = 33;

  public static final int needActivate = 27;

  public static final int nickModel = 42;

  public static final int pagerSpeed = 6;

  public static final int payStateRes = 32;

  public static final int presenter = 16;

  public static final int projectModel = 45;

  public static final int queueModel = 41;

  public static final int recordModel = 44;

  public static final int remindText = 14;

  public static final int scheduleModel = 46;

  public static final int selected = 72;

  public static final int selectedImage = 68;

  public static final int selectedTextColor = 67;

  public static final int setModel = 65;

  public static final int settingModel = 4;

  public static final int speed = 20;

  public static final int state = 24;

  public static final int stateImg = 28;

  public static final int textColor = 71;

  public static final int timeMode = 8;

  public static final int title = 70;

  public static final int topBarModel = 3;

  public static final int topBarTitle = 22;

  public static final int viewModel = 18;

  public static final int visible = 15;

  public static final int vm = 30;

  public static final int waveLevelValue = 39;

  public static final int weightModel = 40;

  /**
   * Ids 47 to 63 hold the seventeen names that DataBinderMapperImpl numbers 1 to 17, but under
   * other ids: address is 49 here and 3 there, and name is 59 here and 13 there.
   */
  public static final int address = 49;

  public static final int china = 57;

  public static final int culture = 58;

  public static final int ethnic = 47;

  public static final int hideOtherLinkman = 60;

  public static final int idCard = 53;

  public static final int idCardHint = 48;

  public static final int linkmanName = 56;

  public static final int linkmanPhone = 63;

  public static final int linkmanRelation = 50;

  public static final int location = 61;

  public static final int locationCode = 62;

  public static final int name = 59;

  public static final int nation = 52;

  public static final int otherLinkmanName = 54;

  public static final int otherLinkmanPhone = 55;

  /**
   * 63 ends this block; ids 64 to 72 sit in the first block above.
   */
  public static final int otherLinkmanRelation = 51;

  /**
   * Ids 73 on: variables of the module bindings that the tables above lack.
   */
  public static final int actions = 73;

  public static final int babyInfoSet = 74;

  public static final int babyVaccineItem = 75;

  public static final int babyVaccineList = 76;

  public static final int birthQueueModel = 77;

  public static final int bloodPressureHistoryModel = 78;

  public static final int bloodPressureModel = 79;

  public static final int clickHandler = 80;

  public static final int device = 81;

  public static final int deviceListModel = 82;

  public static final int deviceRecordResult = 83;

  public static final int deviceReturnViewModel = 84;

  public static final int doctorGuideModel = 85;

  public static final int enabled = 86;

  public static final int fetalMonitorMapModel = 87;

  public static final int fragment = 88;

  public static final int fragmentHandler = 89;

  public static final int fragmentModel = 90;

  public static final int handler = 91;

  public static final int heartRateDetailModel = 92;

  public static final int heartRateHistoryRecord = 93;

  public static final int heartRateHorizontal = 94;

  public static final int heartRateModel = 95;

  public static final int icon = 96;

  public static final int isEditable = 97;

  public static final int leaseManageModel = 98;

  public static final int mapState = 99;

  public static final int modifyNickNameModel = 100;

  public static final int monitorDataDetailModel = 101;

  public static final int monitorDiagnose = 102;

  public static final int monitorDiagnoseModel = 103;

  public static final int monitorUserListModel = 104;

  public static final int orderInfo = 105;

  public static final int pageState = 106;

  public static final int payIcon = 107;

  public static final int record = 108;

  /**
   * 109 is not assigned, since the ids go from 108 straight to 110, so 109 and anything above 117
   * are the numbers still free.
   */
  public static final int screenShortModel = 110;

  public static final int temperatureHistoryRecord = 111;

  public static final int topBarLeftClick = 112;

  public static final int vaccineItem = 113;

  public static final int verticalHeartRate = 114;

  public static final int weightDetail = 115;

  public static final int weightFragment = 116;

  public static final int weightHistoryModel = 117;
}
