/*
 * Drives the plugin's compiled classes through StandInServer sessions of console lines and checks
 * the output. Beyond the mining and bank checks, it expects each bank sign's fourth line to show
 * the stored points as levels, and enchanting to charge its level cost in points. Each test starts
 * from an empty @TempDir plugins folder, which is shared only by the runs inside that test.
 */
package net.prirolor.universalexp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test starts the plugin jar's classes under the stand-in server, as a server admin would,
 * and drives it with console lines.
 */
class UniversalExpTest {
  /**
   * Player A writes these '|'-separated lines at 0 1 0; the marker becomes "[ExpBank]" with the
   * owner, points and levels beneath.
   */
  private static final String BANK = "write A 0 1 0 ExpBank|||";

  @TempDir
  File plugins;

  private String run(String... lines) throws IOException {
    return StandInServer.session(new File("target/classes"), plugins, lines);
  }

  private static void assertHas(String out, String... expected) {
    for (String text : expected) {
      // This is a substring match only; the full output is shown when a text is missing.
      assertTrue(out.contains(text), "missing \"" + text + "\" in:\n" + out);
    }
  }

  @Test
  void firstStartWritesConfigAndLaterStartsApplyItsEdits() throws IOException {
    assertHas(run(), "[INFO] [UniversalExp] Configuration Created Successfully");
    Path config = plugins.toPath().resolve("UniversalExp/config.yml");
    // The regex replacements swap out the rest of each matched line, whatever its default was.
    Files.writeString(config, Files.readString(config).replace("Stone: 0.1", "Stone: 2.0")
        .replaceAll("Glowstone.*", "Glowstone: 4.0").replaceAll("bank_created: .*", "bank_created: Bank made"));
    // At 2.0 per stone and 4.0 per glowstone, A goes from 2 to 6 exp.
    assertHas(run("join A", "block 0 0 0 STONE", "break A 0 0 0", "player A",
        "block 0 0 0 GLOWSTONE", "break A 0 0 0", "player A", "block 0 1 0 SIGN_POST", BANK),
        "Configuration loaded successfully.", "A: 2 exp", "A: 6 exp", "[A] Bank made");
    Files.writeString(config, Files.readString(config).replace("enableExpBank: true", "enableExpBank: false"));
    assertHas(run("join A", "block 0 1 0 SIGN_POST", BANK), "SIGN_POST NORTH \"ExpBank\" \"\" \"\" \"\"");
  }

  @Test
  void miningPaysWholePointsAndKeepsTheFraction() throws IOException {
    String out = run("join A", "join B", "block 0 0 0 GLOWSTONE", "break A 0 0 0", "player A",
        "block 0 0 0 GLOWSTONE", "break A 0 0 0", "player A", "block 0 0 0 COAL_ORE", "break A 0 0 0", "player A",
        "block 0 0 0 SIGN_POST", "break B 0 0 0", "player B");
    // The half point left by the first glowstone lets the second pay 2, so A reaches 3, then 4
    // after coal ore; B's sign post pays nothing.
    assertHas(out, "A: 1 exp", "A: 3 exp", "A: 4 exp", "B: 0 exp");
  }

  @Test
  void playersKeepTheirOwnRemainderInTheSlotTheyTake() throws IOException {
    String out = run("join A", "join B", "block 0 0 0 GLOWSTONE", "break A 0 0 0", "block 0 0 0 GLOWSTONE", "break B 0 0 0",
        "player B", "quit A", "join C", "block 0 0 0 GLOWSTONE", "break C 0 0 0", "player C");
    // B's own remainder pays 1; C takes A's freed slot, without A's half point.
    assertHas(out, "B: 1 exp", "C: 1 exp");
  }

  @Test
  void blocksHoldingABankSignCannotBeBroken() throws IOException {
    assertHas(run("join A", "block 0 0 0 DIAMOND_ORE", "block 0 1 0 SIGN_POST", BANK, "break A 0 0 0", "player A"),
        "cancelled", "A: 0 exp");
    // A lower-case marker on a west-facing wall sign at x 1 must guard the stone at x 0.
    assertHas(run("join A", "block 0 0 0 STONE", "block 1 0 0 WALL_SIGN WEST", "write A 1 0 0 expbank|||", "break A 0 0 0"),
        "cancelled");
  }

  @Test
  void writingTheMarkerCreatesABank() throws IOException {
    assertHas(run("join A", "block 0 1 0 SIGN_POST", BANK),
        "SIGN_POST NORTH \"[ExpBank]\" \"A\" \"0 Exp\" \"0 Levels\"", "[A] Click it to deposit");
  }

  @Test
  void leftClickDepositsAllTheOwnersExp() throws IOException {
    // With level L needing round(1.75 L² + 5 L) points in all, level 2 is 17 and level 3 is 31. So
    // 18 points is level 2 plus 1 of the 14 points to level 3, shown as 2.07.
    assertHas(run("join A", "block 0 1 0 SIGN_POST", BANK, "xp A 18", "left A 0 1 0", "player A"),
        "\"[ExpBank]\" \"A\" \"18 Exp\" \"2.07 Levels\"", "[A] \u00a7aYou stored 18 experience points", "A: 0 exp, level 0, bar 0.00");
  }

  @Test
  void rightClickWithdrawsTheStoredExp() throws IOException {
    assertHas(run("join A", "block 0 1 0 SIGN_POST", BANK, "xp A 30", "left A 0 1 0", "right A 0 1 0", "player A"),
        "\"[ExpBank]\" \"A\" \"0 Exp\"", "[A] \u00a7aYou withdraw 30 experience points", "A: 30 exp");
  }

  @Test
  void theOwnerBreakingTheBankGetsTheExpBack() throws IOException {
    assertHas(run("join A", "block 0 1 0 SIGN_POST", BANK, "xp A 30", "left A 0 1 0", "break A 0 1 0", "player A", "look 0 1 0"),
        "[A] \u00a7cExpBank destroyed", "broken", "A: 30 exp", "AIR");
  }

  @Test
  void othersCanNeitherUseNorBreakTheBank() throws IOException {
    String out = run("join A", "join B", "block 0 1 0 SIGN_POST", BANK, "xp A 30", "left A 0 1 0", "xp B 10",
        "left B 0 1 0", "right B 0 1 0", "player B", "break B 0 1 0", "look 0 1 0");
    assertHas(out, "B: 10 exp", "cancelled", "[B] \u00a7cThis ExpBank doesn't belongs to you");
    // 30 points is level 2 plus 13/14, about 2.929; the expected 2.92 shows the figure is cut to
    // two places rather than rounded.
    assertTrue(out.trim().endsWith("SIGN_POST NORTH \"[ExpBank]\" \"A\" \"30 Exp\" \"2.92 Levels\""), out);
  }

  @Test
  void aMarkedSignWithNoStoredAmountBreaksNormally() throws IOException {
    // With the amount line empty, B may break a sign that names A.
    assertHas(run("join B", "block 0 1 0 SIGN_POST NORTH [ExpBank]|A||", "break B 0 1 0"), "broken");
  }

  /**
   * The 52 points left sit between level 4 at 48 and level 5 at 69, so the player stays at level
   * 4.
   */
  @Test
  void enchantingChargesTheLevelCostInExpPoints() throws IOException {
    // Level cost 4 takes round(1.75 * 16 + 5 * 4) = 48 of the 100 points.
    assertHas(run("join A", "xp A 100", "enchant A 4 sharpness:2 unbreaking:1", "player A"),
        "item {sharpness=2, unbreaking=1}", "A: 52 exp, level 4");
  }
}
