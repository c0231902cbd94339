/*
 * Shows a golf menu with a course list on the left and a column of action buttons on the right,
 * each of which sends a ServerboundGolfMenuActionPacket naming an Action and, where needed, a
 * course id. The course list is copied from ClientGolfMenuState when the screen is built and
 * checked again on every render call, so a reply to the course-list request shows up without
 * reopening the screen. Selection is held as an index into the local copy and is re-resolved by
 * course id whenever the list changes. Admin buttons and the hole picker are only built when the
 * player passed the level-2 check at build time, and updateButtonStates must run only after the
 * buttons exist.
 */
package com.renrilix.golf.client.screen;

import com.renrilix.golf.client.ClientGolfMenuState;
import com.renrilix.golf.menu.GolfMenuContainer;
import com.renrilix.golf.network.ModNetwork;
import com.renrilix.golf.network.dto.CourseSummary;
import com.renrilix.golf.network.packet.ServerboundGolfMenuActionPacket;
import com.renrilix.golf.network.packet.ServerboundRequestCourseListPacket;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Golf mode main menu screen - left: scrollable course list, right: action buttons. */
public class GolfMenuScreen extends AbstractContainerScreen<GolfMenuContainer> {
  /**
   * Layout spacing in pixels; every button step adds BUTTON_H plus GAP, which is 24 per row.
   */
  private static final int PAD = 8;
  private static final int GAP = 4;
  private static final int SECTION_GAP = 10;
  private static final int BUTTON_H = 20;
  private static final int BUTTON_W = 140;
  
  /**
   * Local copy of the client course cache, replaced as a whole and never edited in place, so
   * selectedIndex and scrollOffset always refer to this list.
   */
  private List<CourseSummary> courses = new ArrayList<>();
  /**
   * Index into courses, or -1 for no selection; selected() also treats any index past the end as
   * no selection.
   */
  private int selectedIndex = -1;
  /**
   * Index of the first visible row, kept between 0 and max(0, courses.size() - VISIBLE_COURSES),
   * so 12 courses allow offsets 0 to 2.
   */
  private int scrollOffset = 0;
  private static final int COURSE_LIST_WIDTH = 200;
  private static final int COURSE_ITEM_HEIGHT = 20;
  private static final int VISIBLE_COURSES = 10; // Number of courses visible at once
  /**
   * Starts at -1 and is not set by the button-building method, so the first render call always
   * sees a size mismatch and resyncs the list and button states.
   */
  private int lastCourseListSize = -1;
  private Button joinButton;
  private Button startNowButton;
  private Button resumeButton;
  private Button leaveButton;
  private Button resetRoundButton;
  private Button clubsButton;
  /**
   * Fixed when the buttons are built; admin fields stay null when it is false, which is why
   * updateButtonStates checks each for null.
   */
  private boolean isAdmin;
  // Admin tools
  private Button giveScoreboardButton;
  private Button removeCourseButton;
  private Button giveEditWandButton;
  private Button giveCupholeButton;
  private Button holeMinusButton;
  private Button holePlusButton;
  private Button startHoleButton;

  /**
   * The two numbers set here feed the layout: with 470, the right column is 470 - 200 - 24 = 246
   * wide and the 140-wide buttons sit 53 pixels in from its left edge.
   */
  public GolfMenuScreen(GolfMenuContainer menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    this.f_97726_ = 470;
    this.f_97727_ = 320;
  }


  /**
   * Requests a fresh course list, then fills the list from whatever is already cached; the reply
   * is picked up later by the render-time change check.
   */
  @Override
  protected void m_7856_() {
    super.m_7856_();
    ModNetwork.CHANNEL.sendToServer(new ServerboundRequestCourseListPacket());
    courses = new ArrayList<>(ClientGolfMenuState.getCourses());
    int rightX = f_97735_ + COURSE_LIST_WIDTH + 16;
    int rightW = f_97726_ - COURSE_LIST_WIDTH - 24;
    int btnX = rightX + (rightW - BUTTON_W) / 2; // Center the button column
    int y = f_97736_ + 16;

    // Join the lobby for the selected course
  joinButton = Button.m_253074_(Component.m_237113_("Join/Lobby"), b -> {
      // The selection is read when the button is clicked, not when it is built, and with nothing
      // selected the click sends nothing.
      CourseSummary sel = selected();
      if (sel != null) {
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.STARTCOURSE, sel.getCourseId()));
      }
    }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(joinButton);
    y += BUTTON_H + GAP;


    startNowButton = Button.m_253074_(Component.m_237113_("Start Now"), b -> {
      CourseSummary sel = selected();
      if (sel != null) {
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.STARTCOURSE_NOW, sel.getCourseId()));
      }
    }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(startNowButton);
    y += BUTTON_H + GAP;

    resumeButton = Button.m_253074_(Component.m_237113_("Resume"), b -> {
      // Resume, Leave, Reset Round and Clubs send a null payload because the server action does
      // not depend on the selected course.
      ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.RESUME, null));
  }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(resumeButton);
    y += BUTTON_H + GAP;

    leaveButton = Button.m_253074_(Component.m_237113_("Leave"), b -> {
      ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.LEAVE, null));
    }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(leaveButton);
    y += BUTTON_H + GAP;

    resetRoundButton = Button.m_253074_(Component.m_237113_("Reset Round"), b -> {
      ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.RESETROUND, null));
    }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(resetRoundButton);
    y += BUTTON_H + GAP;

    clubsButton = Button.m_253074_(Component.m_237113_("Clubs"), b -> {
      ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.CLUBS, null));
    }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
    m_142416_(clubsButton);
    // The last core button adds SECTION_GAP instead of GAP, leaving a wider space before the admin
    // block.
    y += BUTTON_H + SECTION_GAP;

    // Admin section (op level >= 2)
    isAdmin = this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_20310_(2);
    // Admin controls are built only here; if the player's level changes while the screen is open,
    // they neither appear nor disappear until the screen is rebuilt.
    if (isAdmin) {
      y += SECTION_GAP; // extra gap
      giveScoreboardButton = Button.m_253074_(Component.m_237113_("Scoreboard"), b -> {
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.GIVE_SCOREBOARD, null));
      }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
      m_142416_(giveScoreboardButton);
      y += BUTTON_H + GAP;

      removeCourseButton = Button.m_253074_(Component.m_237113_("Remove Course"), b -> {
        CourseSummary sel = selected();
        if (sel != null) {
          ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.REMOVE_COURSE, sel.getCourseId()));
        }
      }).m_252987_(btnX, y, BUTTON_W, BUTTON_H).m_253136_();
      m_142416_(removeCourseButton);
      y += BUTTON_H + 10;

      // Admin items: Edit Wand and Cuphole in a single row
      int itemsW = 66; // per-button width for two across
      // Two 66-wide buttons with an 8-pixel gap total 140, exactly BUTTON_W, so this row lines up
      // with the single buttons above it.
      int itemsX1 = btnX;
      int itemsX2 = btnX + itemsW + 8; // gap between buttons
      giveEditWandButton = Button.m_253074_(Component.m_237113_("Give Edit Wand"), b -> {
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.GIVE_EDIT_WAND, null));
      }).m_252987_(itemsX1, y, itemsW, BUTTON_H)
        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Gives you the Golf Editor Wand (tee/cup selection).")))
        .m_253136_();
      m_142416_(giveEditWandButton);

      giveCupholeButton = Button.m_253074_(Component.m_237113_("Give Cuphole"), b -> {
        ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.GIVE_CUPHOLE, null));
      }).m_252987_(itemsX2, y, itemsW, BUTTON_H)
        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Gives you the Cuphole item (placeable hole/cup).")))
        .m_253136_();
      m_142416_(giveCupholeButton);
      y += BUTTON_H + 8;

      int miniBtn = 20;
      // The hole number never drops below 1; it is one shared value for whichever course is
      // selected.
      holeMinusButton = Button.m_253074_(Component.m_237113_("-"), b -> {
        selectedHole = Math.max(1, selectedHole - 1);
      }).m_252987_(btnX, y, miniBtn, BUTTON_H)
        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Previous hole")))
        .m_253136_();
      m_142416_(holeMinusButton);

      holePlusButton = Button.m_253074_(Component.m_237113_("+"), b -> {
        selectedHole = selectedHole + 1;
      }).m_252987_(btnX + BUTTON_W - miniBtn, y, miniBtn, BUTTON_H)
        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Next hole")))
        .m_253136_();
      m_142416_(holePlusButton);
      y += BUTTON_H + GAP;

      startHoleButton = Button.m_253074_(Component.m_237113_("Start Hole"), b -> {
        CourseSummary sel = selected();
        if (sel != null) {
          // Course id and hole joined by a pipe, for example course "forest" with hole 3 sends
          // "forest|3".
          String payload = sel.getCourseId() + "|" + selectedHole;
          ModNetwork.CHANNEL.sendToServer(new ServerboundGolfMenuActionPacket(ServerboundGolfMenuActionPacket.Action.START_HOLE, payload));
        }
      }).m_252987_(btnX, y, BUTTON_W, BUTTON_H)
        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Start the round at the selected hole")))
        .m_253136_();
      m_142416_(startHoleButton);
    }

    // Must follow every button assignment, because it writes to joinButton and the others without
    // null checks; on first open nothing is selected, so Join and Start Now start disabled.
    updateButtonStates();
  }

  @Override
  protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
    // Fills the whole panel, then a darker 200-pixel-tall pane whose top matches listY and whose
    // height matches ten 20-pixel rows.
    g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1E1E1E);
    
    // Left pane background for course list
  g.m_280509_(f_97735_ + PAD, f_97736_ + PAD + 16, f_97735_ + COURSE_LIST_WIDTH + PAD, f_97736_ + PAD + 16 + 200, 0xFF2D2D2D);
  }

  @Override
  protected void m_280003_(GuiGraphics g, int x, int y) {
    g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFFFFF, false);
  }

  @Override
  public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
    super.m_88315_(g, mx, my, pt);
    // Drawn after super so hover text appears above the widgets.
    this.m_280072_(g, mx, my);
    
    // Always check for updated course data from client state
    List<CourseSummary> currentCourses = ClientGolfMenuState.getCourses();
    // The size test alone catches the first frame and additions or removals; hasCourseListChanged
    // catches same-size lists whose ids, hole counts or par totals differ.
    if (currentCourses.size() != lastCourseListSize || hasCourseListChanged(currentCourses)) {
      // Captured before the list is replaced so the selection follows the course by id, for
      // example a course moving from index 2 to 0 stays selected at 0.
      String prevSelectedId = selected() != null ? selected().getCourseId() : null;
      courses = new ArrayList<>(currentCourses);
      lastCourseListSize = courses.size();
      // Clear selection if the selected course no longer exists
      if (prevSelectedId != null) {
        boolean found = courses.stream().anyMatch(c -> c.getCourseId().equals(prevSelectedId));
        if (!found) {
          // A vanished course also resets the hole picker to 1.
          selectedIndex = -1;
          selectedHole = 1;
        } else {
          selectedIndex = courses.stream().map(CourseSummary::getCourseId).toList().indexOf(prevSelectedId);
        }
      }
      // An index left past the end is pulled back to the last course, or -1 when the list is
      // empty.
      if (selectedIndex >= courses.size()) {
        selectedIndex = courses.size() > 0 ? courses.size() - 1 : -1;
      }
      // Keeps the window inside the new list, for example shrinking from 12 to 8 courses forces an
      // offset of 2 down to 0.
      scrollOffset = Math.min(scrollOffset, Math.max(0, courses.size() - VISIBLE_COURSES));
      updateButtonStates();
    }
    
    // Draw "Courses" label above the list
  g.m_280614_(this.f_96547_, Component.m_237113_("Courses"), f_97735_ + PAD, f_97736_ + PAD + 8, 0xFFFFFF, false);
    
    // Draw admin header and separator if admin
    if (isAdmin) {
      // Repeats the button-building arithmetic instead of reading button positions, so any spacing
      // change there must be mirrored here.
      int rightX = f_97735_ + COURSE_LIST_WIDTH + 16;
      int rightW = f_97726_ - COURSE_LIST_WIDTH - 24;
      int btnX = rightX + (rightW - BUTTON_W) / 2;
      // Position admin header near where admin buttons start
      int adminStartY = f_97736_ + 16 + (BUTTON_H + GAP) * 6 + SECTION_GAP; // after six core buttons
      int hdrY = adminStartY + SECTION_GAP; // first admin button
      // The label sits one font height plus 4 pixels above hdrY, and the 1-pixel divider another 6
      // pixels above that.
      int labelY = hdrY - f_96547_.f_92714_ - 4;
      // divider line above the header
      g.m_280509_(rightX, labelY - 6, rightX + rightW, labelY - 5, 0xFF404040);
      g.m_280614_(this.f_96547_, Component.m_237113_("Admin Tools"), btnX, labelY, 0xAAAAAA, false);
    }
    
  int listY = f_97736_ + PAD + 16;
    // Ten rows at most, fewer when the window reaches the end of the list.
    int maxCourses = Math.min(VISIBLE_COURSES, courses.size() - scrollOffset);
    
    if (courses.isEmpty()) {
  g.m_280614_(this.f_96547_, Component.m_237113_("No courses available"), f_97735_ + PAD + 8, listY, 0xFFAAAAAA, false);
    } else {
      for (int i = 0; i < maxCourses; i++) {
        int courseIndex = scrollOffset + i;
        if (courseIndex >= courses.size()) break;
        
        CourseSummary course = courses.get(courseIndex);
        int itemY = listY + i * COURSE_ITEM_HEIGHT;
        
        // Highlight selected item
        if (courseIndex == selectedIndex) {
          g.m_280509_(f_97735_ + PAD, itemY, f_97735_ + PAD + COURSE_LIST_WIDTH, itemY + COURSE_ITEM_HEIGHT, 0xFF4A4A4A);
        }
        
        // Draw course info
        String courseName = course.getCourseId() + " (" + course.getHoleCount() + " holes, Par " + course.getParTotal() + ")";
        // Drawn 5 pixels into each 20-pixel row so the text sits inside its highlight band.
        g.m_280056_(this.f_96547_, courseName, f_97735_ + PAD + 8, itemY + 5, 0xFFFFFF, false);
      }
    }

    // Show selected hole helper under the course list when admin
    if (isAdmin) {
      int lx = f_97735_ + PAD;
      int ly = f_97736_ + PAD + 16;
      int listHeight = 200;
      // Placed 8 pixels below the 200-pixel list pane.
      int helperY = ly + listHeight + 8;
      g.m_280614_(this.f_96547_, Component.m_237113_("Selected hole: " + selectedHole), lx + 8, helperY, 0xAAAAAA, false);
    }
  }

  @Override
  public boolean m_6375_(double mx, double my, int button) {
    // Only the left button selects; other buttons and clicks outside the list fall through to
    // super.
    if (button == 0) {
      int listY = f_97736_ + PAD + 16;
      
      // Check if click is within course list bounds
      if (mx >= f_97735_ + PAD && mx <= f_97735_ + PAD + COURSE_LIST_WIDTH && 
          my >= listY && my <= listY + 200) {
        
        // Row from the pixel offset plus scroll, for example my = listY + 45 gives row 2, and with
        // scrollOffset 3 selects index 5.
        int clickedCourse = (int) ((my - listY) / COURSE_ITEM_HEIGHT) + scrollOffset;
        // Clicks below the last course are ignored here and handed to super.
        if (clickedCourse >= 0 && clickedCourse < courses.size()) {
          selectedIndex = clickedCourse;
          updateButtonStates();
          return true;
        }
      }
    }
    return super.m_6375_(mx, my, button);
  }

  @Override
  public boolean m_6050_(double mx, double my, double delta) {
    int listY = f_97736_ + PAD + 16;
    
    // Check if scroll is within course list bounds
    if (mx >= f_97735_ + PAD && mx <= f_97735_ + PAD + COURSE_LIST_WIDTH &&
        my >= listY && my <= listY + 200) {
      
      // Moves one row per event whatever the size of delta; positive delta scrolls toward the top.
      if (delta > 0 && scrollOffset > 0) {
        scrollOffset--;
      } else if (delta < 0 && scrollOffset < Math.max(0, courses.size() - VISIBLE_COURSES)) {
        scrollOffset++;
      }
      // Scrolls inside the list are consumed even at either limit, so they never reach super.
      return true;
    }
    
    return super.m_6050_(mx, my, delta);
  }

  private CourseSummary selected() {
    return (selectedIndex >= 0 && selectedIndex < courses.size()) ? courses.get(selectedIndex) : null;
  }

  private boolean hasCourseListChanged(List<CourseSummary> newCourses) {
    // Maps each id to its hole count and par total, so a pure reordering or a change in any other
    // field counts as unchanged; duplicate ids collapse to one entry.
    if (courses.size() != newCourses.size()) return true;
    // compare ids and par/holes only
    Map<String, AbstractMap.SimpleEntry<Integer,Integer>> oldMap = new HashMap<>();
    for (CourseSummary c : courses) oldMap.put(c.getCourseId(), new AbstractMap.SimpleEntry<>(c.getHoleCount(), c.getParTotal()));
    Map<String, AbstractMap.SimpleEntry<Integer,Integer>> newMap = new HashMap<>();
    for (CourseSummary c : newCourses) newMap.put(c.getCourseId(), new AbstractMap.SimpleEntry<>(c.getHoleCount(), c.getParTotal()));
    // Equal key sets make every id present in both maps, so the loop below only compares hole
    // counts and par totals.
    if (!oldMap.keySet().equals(newMap.keySet())) return true;
    for (String id : oldMap.keySet()) {
      AbstractMap.SimpleEntry<Integer,Integer> oa = oldMap.get(id);
      AbstractMap.SimpleEntry<Integer,Integer> na = newMap.get(id);
      if (na == null || !oa.getKey().equals(na.getKey()) || !oa.getValue().equals(na.getValue())) return true;
    }
    return false;
  }
  // selectedHole widget (client-only)
  private int selectedHole = 1;

  /**
   * Recomputes each button's flag from the current selection; called after building, after a list
   * resync and after a click selects a course.
   */
  private void updateButtonStates() {
    boolean hasSelection = selected() != null;
    boolean hasCourses = !courses.isEmpty();

    // Participate actions require course selection
    joinButton.f_93623_ = hasSelection && hasCourses;
    startNowButton.f_93623_ = hasSelection && hasCourses; // skip to immediate start

    // Active-player actions always enabled
    resumeButton.f_93623_ = true;
    leaveButton.f_93623_ = true;
    resetRoundButton.f_93623_ = true;
    clubsButton.f_93623_ = true;

    // Admin tools
    if (isAdmin) {
      if (giveScoreboardButton != null) giveScoreboardButton.f_93623_ = true;
      // hasSelection is tested first, so selected() is known non-null before getCourseId is read;
      // a blank id keeps Remove Course off.
      if (removeCourseButton != null) removeCourseButton.f_93623_ = hasSelection && !selected().getCourseId().isBlank();
      if (giveEditWandButton != null) giveEditWandButton.f_93623_ = true;
      if (giveCupholeButton != null) giveCupholeButton.f_93623_ = true;
      if (holeMinusButton != null) holeMinusButton.f_93623_ = true;
      if (holePlusButton != null) holePlusButton.f_93623_ = true;
      // Start Hole needs a course but not any particular hole, since selectedHole is always at
      // least 1.
      if (startHoleButton != null) startHoleButton.f_93623_ = hasSelection;
      // Give Edit Wand / Give Cuphole do not require a selection
    }
  }

}
