/*
 * Runs the in-game scene: draw both advances the world and paints it each time it is called, and
 * handleKey turns key codes into actions. The static screenState picks what draw paints and how
 * handleKey reads a code: -1 and 0 are play, 1 the pause menu, 2 the item menu, 3 options, 4
 * sound, 5 buying, 6 score entries, 8 name entry. During play, draw raises prompts by setting the
 * inherited subState to 7, 12, 13 or 17 (usually also clearing active), and the -6 and -7 soft
 * keys in handleKey answer them. loadLevel builds a stage, startLevel restarts it, and leaveLevel
 * tears it down before moving to NextScene. saveState writes level, score, coins and six item
 * counts in the order the constructor reads them back.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends BaseScene
{
    /**
     * Item menu shown in screenState 2; handleKey reads its index to pick which item to use and
     * calls move and buy on it.
     */
    private ItemMenu itemMenu = new ItemMenu();
    private OptionsMenu optionsMenu = new OptionsMenu();
    /**
     * Player object for the current stage. leaveLevel sets it to null, and each call site of
     * leaveLevel in this class switches the navigator to a new NextScene straight afterwards.
     */
    private ObjectPool hero = new ObjectPool();
    /**
     * Shots fired by enemies. Each frame in play they are drawn and tested against the hero, and
     * they are removed once their life reaches 0.
     */
    private Vector activeShots = new Vector();
    /**
     * Frames since the last attack or crouch special. An attack needs more than 4 and the crouch
     * special more than 3; it grows only while an attack is queued or the hero is not crouching.
     */
    private int holdTicks = 0;
    /**
     * Shared animation counter. It is incremented once per play or name-entry frame and reset to 0
     * whenever it is a multiple of 30, so it runs 1 to 30 and back to 0.
     */
    private int frameCounter = 0;
    /**
     * Set by the fire key after enough holdTicks; only the crouch special clears it again.
     */
    private boolean attackQueued = false;
    /**
     * Set when the exit is reached with item 2 in stock, or when the boss prompt is accepted. The
     * next play frame then advances currentLevel and loads that stage, and loadLevel clears the
     * flag so this happens once.
     */
    private boolean levelDone = false;
    /**
     * Horizontal offset of the intro cloud banner. It decreases by 1 per intro frame and returns
     * to 0 after one full cloud width.
     */
    private int scrollOffset = 0;
    /**
     * While true, draw paints the banner and returns early, and screenState stays at -1, which
     * handleKey has no case for.
     */
    private boolean introPhase = true;
    private int introTimer = 0;
    /**
     * Static, so it outlives a scene instance; the constructor resets it to -1. draw promotes -1
     * to 0 once the intro ends.
     */
    public static int screenState = -1;
    private int spareCounter = 0;
    /**
     * Pause-menu cursor, 0 to 4, wrapping at both ends in handleKey.
     */
    private int menuIndex = 0;
    /**
     * Set when the last boss falls; only then does the -5 key in play save with a "0," prefix and
     * open name entry.
     */
    private boolean finalStage = false;
    private boolean paused = false;
    private int spareValue = 0;
    /**
     * Column spacing of the letter grid; letters sit at x = 40, 80, 120, 160 and 200.
     */
    private int columnWidth = 40;
    private int rowHeight = 17;
    private int drawX = 0;
    /**
     * Row cursor for the letter grid. Each frame adds rowHeight before each row, so it is restored
     * to rowHeight * 5 after the loop and the first row lands at 5 * 17 + 17 = 102.
     */
    private int drawY = rowHeight * 5;
    private char currentLetter;
    /**
     * Width of a wide glyph in the shared font; used to place labels and to size the red highlight
     * box in name entry.
     */
    private int wideCharWidth = Display.font.charWidth('英');
    /**
     * Width of a narrow glyph; spaces the blinking cursor after each typed letter.
     */
    private int narrowCharWidth = Display.font.charWidth('A');
    /**
     * Selected letter in the grid, 0 to 25 for A to Z.
     */
    private int letterIndex = 0;
    /**
     * Typed name; nameLength is kept equal to its length by the add and delete keys.
     */
    private StringBuffer nameBuffer = new StringBuffer("");
    private int nameLength = 0;

    /**
     * Expects data to hold at least ten ints: level at index 1, score at 2, coins at 3 and the six
     * item counts at 4 to 9. Index 0 is not read. The stage is then built by loadLevel.
     */
    GameScene(int[] data)
    {
        // screenState is static and may still hold the value a previous scene left, so the intro
        // state -1 is set again here.
        screenState = -1;
        currentLevel = data[1]; // Set the current level
        score = data[2];
        coins = data[3];
        for (int i = 0; i < 6; i++) // Load item count
        {
            ItemMenu.counts[i] = data[i + 4];
        }
        loadLevel(currentLevel);
    }

    /**
     * Restarts the current stage without reloading its tile map or spawning its objects again. It
     * clears the item and enemy lists, reloads the two display layers, sets the stage time limit,
     * resets the boss on stages 1, 3 and 5, puts the hero back at (25, 200), zeroes the timer and
     * camera, and creates a fresh HudPanel. Called from the pause menu's first entry and from -6
     * on prompts 7 and 12.
     */
    private void startLevel()
    {
        hud = null;
        Display.items.removeAllElements();
        Display.enemies.removeAllElements();
        Display.loadLayer(Projectile.stageTable[currentLevel][1], 0);
        Display.loadLayer(Projectile.stageTable[currentLevel][2], 1);
        // Time limits here must match those in loadLevel; a level outside 0 to 5 keeps whatever
        // timeLeft it had.
        switch (currentLevel)
        {
            case 0:
                timeLeft = 100;
                break;
            case 1:
                timeLeft = 300;
                boss.reset();
                break;
            case 2:
                timeLeft = 180;
                break;
            case 3:
                timeLeft = 300;
                boss.reset();
                break;
            case 4:
                timeLeft = 230;
                break;
            case 5:
                timeLeft = 300;
                boss.reset();
                break;
        }
        hero.reset(25, 200);
        timer = -1;
        cameraX = 0;
        cameraY = 0;
        hud = new HudPanel();
    }

    /**
     * Tears down the stage before leaving the scene: world, items, boss, enemy lists and HUD are
     * cleared, finalStage is reset, and music is stopped only when music is on.
     */
    private void leaveLevel()
    {
        Projectile.clearWorld();
        Projectile.clearItems();
        Projectile.clearBoss();
        Display.items.removeAllElements();
        Display.enemies.removeAllElements();
        Projectile.clearHud();
        finalStage = false;

        if (Display.musicOn)
        {
            Projectile.music.stop();
            Projectile.releaseResources();
        }
        // Nothing in this class may touch hero or hud after this, so the callers go straight to
        // NextScene.
        hero = null;
        hud = null;
    }

    /**
     * Full stage build. It releases the previous resources and lists, restarts the intro, creates
     * the HUD, spawns the stage's own objects, loads the tile map and two layers from row stage of
     * stageTable, and puts the hero at (25, 200). Stages 1, 3 and 5 create a Boss numbered 1, 2
     * and 3; stages 0, 2 and 4 spawn coins and use map exits instead.
     */
    private void loadLevel(int stage)
    {
        Projectile.releaseResources();
        Projectile.clearWorld();
        Projectile.clearItems();
        Projectile.clearBoss();
        Display.items.removeAllElements();
        Display.enemies.removeAllElements();
        hud = null;
        cameraX = 0;
        cameraY = 0;
        // Each stage starts with the cloud banner again, with its timer and scroll offset back at
        // 0.
        introPhase = true;
        introTimer = 0;
        scrollOffset = 0;
        Projectile.initLevel();
        hud = new HudPanel();
        // Stages outside 0 to 5 match no case, so they spawn nothing and timeLeft is not set here.
        switch (stage)
        {
            case 0:
                timeLeft = 100;
                Projectile.spawnPlayer();
                Projectile.spawnCoins();
                break;
            case 1:
                Projectile.spawnBoss();
                boss = new Boss(1);
                timeLeft = 300;
                break;
            case 2:
                timeLeft = 180;
                Projectile.spawnStone();
                Projectile.spawnCoins();
                break;
            case 3:
                timeLeft = 300;
                Projectile.spawnBoss();
                boss = new Boss(2);
                break;
            case 4:
                timeLeft = 230;
                Projectile.spawnWater();
                Projectile.spawnCoins();
                break;
            case 5:
                timeLeft = 300;
                Projectile.spawnBoss();
                boss = new Boss(3);
                break;
        }
        loadTileMap(Projectile.stageTable[stage][0]); // Load tilemap resource
        Display.loadLayer(Projectile.stageTable[stage][1], 0);
        Display.loadLayer(Projectile.stageTable[stage][2], 1);
        hero.reset(25, 200);
        Projectile.showWarning();
        if (Display.musicOn)
        {
            Projectile.showWarning();
        }
        // Cleared last so that the levelDone check in draw fires once per finished stage.
        levelDone = false;
    }

    /**
     * Returns the inherited static currentLevel, so the value is shared rather than tied to this
     * instance.
     */
    public static int getStage()
    {
        return currentLevel;
    }

    /**
     * In screenState -1 and 0 this is the game loop: it runs enemies, input, hero physics, exits,
     * shots, the boss and the HUD, in that order, then paints. The other states only paint a menu.
     * While active is false the whole play body is skipped, which freezes the world under a
     * prompt.
     */
    public final void draw(Graphics g)
    {
        // Checked on every call, so music plays only outside the intro with music on and
        // screenState exactly 0; every menu or intro frame stops it.
        if (!introPhase && Display.musicOn && screenState == 0)
        {
            Projectile.music.play();
        } else
        {
            Projectile.music.stop();
        }
        if (active)
        {
            Display.drawBackground(g);
        }
        switch (screenState)
        {
            case -1:
            case 0: // Game running
                if (active)
                {
                    // Once the intro is over, -1 becomes 0, and only then does handleKey start
                    // acting on keys.
                    if (!introPhase && screenState != 0)
                        screenState = 0;

                    frameCounter++;
                    // Per-stage backdrop. Stage 1 draws none here, stage 3 draws one image, and
                    // stage 5 draws two side by side. Scrolling stages tile 20 copies shifted by
                    // cameraX.
                    switch (currentLevel)
                    {
                        case 1:
                            break;
                        case 3:
                            g.drawImage(Projectile.background, 0, 0, 0);
                            break;
                        case 5:
                            g.drawImage(Projectile.background, 0, 0, 0);
                            g.drawImage(Projectile.background, Projectile.background.getWidth(), 0, 0);
                            // On stage 5, while the boss is in state 3 or 0, a grounded hero that
                            // can jump, is not climbing and is within 4 px of the top and bottom
                            // bounds is pushed 3 px per frame. With the boss at x 150 the push is
                            // to the left; with the boss at x 100 it is to the right.
                            if (boss.state == 3 ||boss.state==0)
                                if(hero.posY>=4&&hero.posY<=(240-hero.height-4)&&!hero.climbing)
                                    if(hero.onGround)
                                        if(hero.canJump)
                                        {
                                            if (boss.posX>120)
                                            hero.move(-3, 0);
                                            else  hero.move(3, 0);
                                        }
                            break;
                        default:
                            for (int i = 0; i < 20; i++)
                            {
                                g.drawImage(Projectile.background, i * Projectile.background.getWidth() + cameraX, 0, 0);
                            }
                            break;
                    }
                    drawBackdrop(g, Projectile.tiles, StageLayout.dimensions[currentLevel][0]);

                    // Enemies are updated and drawn in list order. Removing one shifts the later
                    // ones down, so k is decremented to visit the element that moved into slot k.
                    for (int k = 0; k < Display.enemies.size(); k++)
                    {
                        Enemy enemy = (Enemy) Display.enemies.elementAt(k);

                        // An alive enemy in state 5 adds one shot at its position, direction and
                        // speed on every frame it stays in that state.
                        if (enemy.state == 5)
                        {
                            if(enemy.alive) {
                                activeShots.addElement(new Projectile(enemy.posX, enemy.posY, enemy.direction, enemy.speed));
                            }
                        }
                        // Contact is skipped while the hero's action is 8 or the enemy is in state
                        // 8.
                        if ((hero.action != 8) && enemy.state != 8)
                            collideEnemy(hero, enemy);
                        enemy.update(cameraX, hero.getX(), hero.getY());
                        enemy.draw(g, cameraX);

                        if (enemy.state == 7)
                        {
                            Display.enemies.removeElement(enemy);
                            k--;
                        }
                    }
                    collideAt(hero, 0);
                    if (hero.getState() != 0) // idle
                    {
                        hero.halt();
                    }
                    // Movement input is read only when the hero has lives left, the HUD
                    // message has finished, the intro is over, and the game is not waiting on the
                    // subState 7 prompt.
                    if (hero.lives != 0 && hud.isDone() && !introPhase && subState != 7)
                    {
                        // Direction keys come in pairs of indices. 2 or 6 moves left and takes
                        // priority over 3 or 7 for right, which takes priority over 1 or 5 for
                        // down. With none of them held, 0xB or the idle branch applies.
                        if (!BaseCanvas.keys[0x2] && !BaseCanvas.keys[0x6])
                        {
                            if (!BaseCanvas.keys[0x3] && !BaseCanvas.keys[0x7])
                            {
                                if (!BaseCanvas.keys[0x1] && !BaseCanvas.keys[0x5])
                                {
                                    // 0xB with no direction: a crouching hero goes to state 8 with
                                    // crouchAnim unless already there; otherwise the jump
                                    // animation and state 4 are set.
                                    if (BaseCanvas.keys[0xB]) {
                                        if (hero.crouching) {
                                            if (hero.action != 8) {
                                                hero.setAnim(hero.crouchAnim);
                                                hero.setState(8);
                                            }
                                        } else {
                                            hero.setAnim(hero.jumpAnim);
                                            hero.setState(4);
                                        }
                                        if (BaseCanvas.keys[1] || BaseCanvas.keys[5]) {
                                            int tx = (hero.getX() + 10) / 16;
                                            int ty = (hero.getY() + 24) / 16;
                                            int tid = tileMap[ty * StageLayout.dimensions[currentLevel][0] + tx] & 0xff;
                                            if (tid == 2) {
                                                hero.move(0, 2);
                                            }
                                        }
                                    } else if (hero.action != 0) {
                                        switch (hero.action)
                                        {
                                            case 1:
                                                hero.jumpMode = 2;
                                                hero.setDir(2);
                                                break;
                                            case 2:
                                                hero.jumpMode = 0;
                                                hero.setDir(0);
                                                break;
                                        }
                                        if (hero.crouching) {
                                            hero.setAnim(hero.guardAnim);
                                            hero.setState(5);
                                        } else if (hero.getState() == 0) {
                                            hero.setAnim(hero.idleAnim);
                                            hero.setState(0);
                                        }
                                    }
                                }
                                else
                                {
                                    // Tile under the hero's feet: point (x + 10, y + 24) divided
                                    // by the 16 px tile size, indexed row-major by map width, with
                                    // & 0xff reading the byte as 0 to 255. For example, at (100,
                                    // 200) on a 60-column map this gives column 6, row 14 and
                                    // index 846; tile id 2 lets the hero sink 2 px.
                                    int tx = (hero.getX() + 10) / 16;
                                    int ty = (hero.getY() + 24) / 16;
                                    int tid = tileMap[ty * StageLayout.dimensions[currentLevel][0] + tx] & 0xff;
                                    if (tid == 2) {
                                        hero.move(0, 2);
                                    }
                                }
                            } else
                            {
                                if (!hero.crouching)
                                {
                                    // Fire (0xA or 0x8) starts an attack only when holdTicks
                                    // exceeds 4, so at least five counted frames pass between
                                    // attacks; holdTicks then restarts from 0.
                                    if((BaseCanvas.keys[0xA] || BaseCanvas.keys[0x8]) && holdTicks > 4)
                                    {
                                        attackQueued = true;
                                        holdTicks = 0;
                                        hero.attacking = true;
                                    }
                                    // The run state and animation are set only on the first frame
                                    // of the move, so the animation is not restarted every frame.
                                    if (hero.action != 2)
                                    {
                                        hero.jumpMode = 0;
                                        hero.setDir(0);
                                        hero.setAnim(hero.runAnim);
                                        hero.setState(2);
                                    }
                                } else
                                {

                                    // Moving right while crouching uses state 7, and left uses
                                    // state 6, both with hitAnim.
                                    if(hero.action != 7){
                                        hero.setAnim(hero.hitAnim);
                                        hero.jumpMode = 0;
                                        hero.setDir(0);
                                        hero.setState(7);
                                    }
                                }
                                // The camera scrolls 4 px instead of moving the hero once the
                                // hero's screen x passes 120, the middle of the 240 px view, while
                                // the view's right edge plus 4 is still short of the map width in
                                // pixels (columns << 4), and never on boss stages 1, 3 and 5. For
                                // a 60-column map (960 px), cameraX -700 gives 944 and scrolls;
                                // cameraX -720 gives 964, so the hero walks on.
                                if (hero.getX() + cameraX > 120 && hero.canJump && -cameraX + 240 + 4 < StageLayout.dimensions[currentLevel][0] << 4
                                        && currentLevel!=1&&currentLevel!=3&&currentLevel!=5)
                                {
                                    scroll(-4);
                                } else if (hero.canJump && hero.getX() + 20 < (StageLayout.dimensions[currentLevel][0] << 4) - hero.height
                                        && hero.posY + 20 < 240)
                                {
                                    hero.move(4, 0);
                                }

                            }

                        } else
                        {
                            if (!hero.crouching)
                            {
                               if((BaseCanvas.keys[0xA] || BaseCanvas.keys[0x8]) && holdTicks > 4)
                                {
                                    attackQueued = true;
                                    holdTicks = 0;
                                    hero.attacking = true;
                                }
                                if (hero.action != 1)
                                {
                                    hero.setState(1);
                                    hero.setDir(2);
                                    hero.jumpMode = 2;
                                    hero.setAnim(hero.runAnim);
                                }
                            } else
                            {
                                if (hero.action != 6)
                                {
                                    hero.setAnim(hero.hitAnim);
                                    hero.jumpMode = 2;
                                    hero.setDir(2);
                                    hero.setState(6);
                                }
                            }
                            // Moving left is allowed only while the hero's x is beyond -cameraX,
                            // the left edge of the view, and only on the ground; the camera never
                            // scrolls back.
                            if (hero.getX() > -cameraX)
                            {
                                if (hero.onGround)
                                    hero.move(-4, 0);
                            }
                        }
                        // Up (0 or 4) without down starts a jump when blocked or collideAt(hero,
                        // 1) reports true; the facing is then restored from the current move
                        // action.
                        if (BaseCanvas.keys[0] || BaseCanvas.keys[4])
                        {
                            if (!BaseCanvas.keys[0x1] && !BaseCanvas.keys[0x5])
                            {
                                if (blocked(hero, StageLayout.dimensions[currentLevel][0], StageLayout.dimensions[currentLevel][1]) || collideAt(hero, 1))
                                {
                                    hero.setJumping(true);
                                }

                                switch (hero.action)
                                {
                                    case 1:
                                        hero.jumpMode = 2;
                                        hero.setDir(2);
                                        break;
                                    case 2:
                                        hero.jumpMode = 0;
                                        hero.setDir(0);
                                        break;
                                }
                            }
                        }

                        // Up while climbing switches the hero's jumpMode to 1.
                        if ((BaseCanvas.keys[0] || BaseCanvas.keys[4]) && hero.climbing)
                        {
                            hero.jumpMode = 1;
                        }

                        // Fire while crouching, after more than 3 counted frames, clears the
                        // crouch and attack, drops any queued attack, makes the hero invulnerable
                        // and plays respawnAnim.
                        if ((BaseCanvas.keys[0xA] || BaseCanvas.keys[0x8]) && hero.crouching)
                        {

                            if (holdTicks > 3)
                            {
                                holdTicks = 0;
                                attackQueued = false;
                                hero.halt();
                                hero.crouching = false;
                                hero.attacking = false;
                                hero.invulnerable = true;
                                hero.setAnim(hero.respawnAnim);
                            }
                        }
                    }
                    // 320 is the bottom of the 320 px tall screen, so a hero below it is handed to
                    // checkFall.
                    if (hero.getY() > 320)
                        hero.checkFall();
                    // While the hero crouches with no queued attack, holdTicks stays where it is.
                    if (attackQueued || !hero.crouching)
                    {
                        holdTicks++;
                    }
                    if (hero.isDying())
                    {
                        hero.onDeath();
                    } else
                    {
                        // After physics, a hero that is not already falling (action 3), is not
                        // blocked and has canTurn set is switched to the fall state.
                        hero.updatePhys();
                        if (hero.action != 3)
                        {
                            if (!blocked(hero, StageLayout.dimensions[currentLevel][0], StageLayout.dimensions[currentLevel][1]))
                            {
                                if (hero.canTurn)
                                {
                                    hero.setState(3);
                                    hero.setAnim(hero.fallAnim);
                                }
                            }
                        }
                    }
                    hero.animate(); // Advance to next frame
                    // currentLevel is incremented before saveState, so the "1," record resumes at
                    // the next stage.
                    if (levelDone)
                    {
                        currentLevel++; // Switch to next level
                        saveState("1,");
                        if (Display.musicOn)
                        {
                            Projectile.music.stop();
                        }
                        loadLevel(currentLevel);
                    }
                    // Exit checks. Map stages end when the hero's right side (x + 20) nears the
                    // map's right edge: within 30 px and below y 245 on stage 0, within 40 px and
                    // below y 200 on stage 2, within 40 px and with y between 100 and 230 on stage
                    // 4. Passing needs at least one of item 2; otherwise prompt 7 pauses the
                    // world. Boss stages react to boss state 2.
                    switch (currentLevel)
                    {
                        case 0:
                            // For a 60-column map the stage 0 edge is 960 - 30 = 930, so any getX
                            // above 910 qualifies.
                            if (hero.getX() + 20 > (StageLayout.dimensions[currentLevel][0] << 4) - 30)
                            {
                                if (hero.getY() > 245)
                                {
                                    if (ItemMenu.getCount(2) > 0)
                                        levelDone = true;
                                    else
                                    {
                                        subState = 7;
                                        tickCount = 0;
                                        navigator.resetKeys();
                                        transition = 1;
                                        active = false;
                                    }
                                }
                            }
                            break;
                        case 1:
                            if (boss.state == 2)
                            {
                                subState = 13;
                                tickCount = 0;
                                navigator.resetKeys();
                                transition = 1;
                                active = false;
                            }
                            break;
                        case 2:
                            if (hero.getX() + 20 > (StageLayout.dimensions[currentLevel][0] << 4) - 40)
                            {
                                if (hero.getY() > 200)
                                    if (ItemMenu.getCount(2) > 0)
                                        levelDone = true;
                                    else
                                    {
                                        subState = 7;
                                        tickCount = 0;
                                        navigator.resetKeys();
                                        transition = 1;
                                        active = false;
                                    }
                            }
                            break;
                        case 3:
                            if (boss.state == 2)
                            {
                                subState = 13;
                                tickCount = 0;
                                navigator.resetKeys();
                                transition = 1;
                                active = false;
                            }
                            break;
                        case 4:
                            if (hero.getX() + 20 > (StageLayout.dimensions[currentLevel][0] << 4) - 40 && hero.getY() > 100 && hero.getY() < 230)
                            {
                                if (ItemMenu.getCount(2) > 0)
                                    levelDone = true;
                                else
                                {
                                    subState = 7;
                                    tickCount = 0;
                                    navigator.resetKeys();
                                    transition = 1;
                                    active = false;
                                }
                            }
                            break;
                        case 5:
                            if (boss.state == 2)
                            {
                                // Beating the last boss sets finalStage and currentLevel 0, then
                                // raises prompt 17. That prompt ignores both soft keys, so -5
                                // leads on to name entry.
                                finalStage = true;
                                currentLevel = 0;
                                subState = 17;
                                tickCount = 0;
                                navigator.resetKeys();
                                transition = 1;
                                active = false;
                            }
                            break;
                    }
                    drawHero(g, hero, hero.jumpMode); // Draw hero
                    // Each shot is drawn and tested against the hero unless the hero's action is 8
                    // or its shotType is non-zero. Shots of kind 2 are also tested against every
                    // pooled item unless shotType is 5. Spent shots are moved off screen to (-200,
                    // -200) before removal, and k is stepped back.
                    for (int k = 0; k < activeShots.size(); k++)
                    {
                        Projectile p = (Projectile) activeShots.elementAt(k);
                        p.draw(g, cameraX);
                        if ((hero.action != 8) && (hero.shotType == 0))
                            collideProjectiles(hero, p);
                        if (p.kind == 2)
                        {
                            for (Enumeration items = ObjectPool.items.elements(); items.hasMoreElements(); )
                            {
                                Projectile item = (Projectile) items.nextElement();
                                if (hero.shotType != 5)
                                {
                                    collide(item, p);
                                }
                            }
                        }
                        if (p.life == 0)
                        {
                            p.moveTo(-200, -200);
                            activeShots.removeElement(p);
                            k--;
                        }
                    }
                    hero.drawSelf(g);
                    // Boss stages pin the camera at (0, 0), and the boss follows the hero's
                    // position before drawing, contact and falling rocks.
                    if (currentLevel == 1 || currentLevel == 3 || currentLevel == 5)
                    {
                        cameraX = 0;
                        cameraY = 0;
                        boss.track(hero.getX(), hero.getY());
                        boss.draw(g);
                        collideBoss(hero);
                        dropRocks(hero);
                    }
                    if (currentLevel == 4)
                    {
                        // The flame strip holds three frames side by side, each a third of its
                        // width, and frameCounter % 3 picks the frame. Copies are laid across the
                        // 240 px width from x -24 and bottom-aligned at 320. With a 144 px strip
                        // each frame is 48 px wide and six copies cover x -24 to 264.
                        for (int i = 0; i <= 240 / (Projectile.flameStrip.getWidth() / 3); i++)
                        {
                            int srcX = (Projectile.flameStrip.getWidth() / 3) * (frameCounter % 3);
                            int destX = i * (Projectile.flameStrip.getWidth() / 3) - 24;
                            int destY = 320 - Projectile.flameStrip.getHeight();
                            g.drawRegion(Projectile.flameStrip, srcX, 0, Projectile.flameStrip.getWidth() / 3, Projectile.flameStrip.getHeight(), 0, destX, destY, 0);
                        }
                    }
                    // Corner pieces sit at the bottom-left and bottom-right of the 240x320 screen.
                    g.drawImage(Projectile.leftCap, 0, 320 - Projectile.leftCap.getHeight(), 0);
                    g.drawImage(Projectile.rightCap, 240 - Projectile.rightCap.getWidth(), 320 - Projectile.rightCap.getHeight(), 0);
                    if (frameCounter % 30 == 0) // Wrap the frame counter
                    {
                        frameCounter = 0;
                    }
                    drawHud(g, hero);
                    drawMessage(g);
                    drawItemEffects(g);
                    // The HUD panel paints itself only while it is not done and the intro is over;
                    // the same isDone check gates movement input.
                    if (!hud.isDone() && !introPhase)
                    {
                        hud.paint(g);
                    }
                    // A fall lasting more than 30 frames raises prompt 12, where -6 restarts the
                    // stage and -7 leaves it.
                    if (hero.getFallTime() > 30)
                    {
                        subState = 12;
                        transition = 1;
                    }
                    // During the intro, a scrolling cloud banner is drawn clipped to a 150x40 box
                    // over the game frame. The early return skips everything after it. The intro
                    // lasts 51 frames, then endIntro is called once.
                    if (introPhase)
                    {
                        Display.drawBackground(g);
                        scrollOffset--;
                        // The second cloud is drawn at 45 + width + 5 = 50 + width, exactly one
                        // width after the first at 50. When the offset reaches -width the second
                        // copy sits where the first began, so resetting to 0 gives no visible
                        // jump.
                        if (-scrollOffset >= Projectile.cloud.getWidth())
                        {
                            scrollOffset = 0;
                        }
                        g.setClip(45, 100, 150, 40);
                        g.drawImage(Projectile.cloud, 50 + scrollOffset, 105, 0);
                        g.drawImage(Projectile.cloud, 45 + Projectile.cloud.getWidth() + 5 + scrollOffset, 105, 0);
                        g.drawImage(Projectile.frameLeft, 45, 100, 0);
                        g.drawImage(Projectile.frameRight, 45, 100, 0);
                        if (introTimer > 50)
                        {
                            introPhase = false;
                            Projectile.endIntro();
                        }

                        introTimer++;
                        return;
                    }
                }
                break;
            case 1: // Pause menu
                g.drawImage(Projectile.menuBackground, 0, 0, 0);
                g.drawImage(Projectile.title, 110, 90, 0);
                // Cursor rows are 20 px apart from y 90, so entry 4 is at y 170.
                g.drawImage(Projectile.cursor, 85, 90 + menuIndex * 20, 0);
                break;
            case 2: // Item Menu
                itemMenu.render(g, Projectile.menuBackground, Projectile.itemPanel, Projectile.cursor, Projectile.itemIcons, Projectile.itemNumbers, Projectile.itemFrame, Projectile.itemHeader);
                break;
            case 3: // Settings
                optionsMenu.draw(g);
                break;
            case 4: // Sound setting
                // The logo is centred on the 240 px width. Two 22x22 icons from the icon sheet
                // (source x 0 and 20) sit at the bottom corners: 298 = 320 - 22 and 218 = 240 -
                // 22.
                g.drawImage(Projectile.logo, 120 - Projectile.logo.getWidth() / 2, 50, 0);
                g.drawRegion(Projectile.icons, 0,0, 22, 22,0, 0,298, 0);
                g.drawRegion(Projectile.icons, 20,0, 22, 22,0, 218,298, 0);
                break;
            case 5: // Buy items
                itemMenu.draw(g);
                break;
            case 6: // Score entries
                // While store.shown is false the store is opened and the entries are drawn with
                // the typed name and score; after that, store.draw is used. Submitting a name in
                // handleKey clears shown to pass through this once more.
                if (!BaseCanvas.store.shown)
                {
                    BaseCanvas.store.openStore();
                    BaseCanvas.store.drawEntries(nameBuffer.toString(), score, g);
                } else
                {
                    BaseCanvas.store.draw(g);
                }
                break;
            case 8: // Name entry
                frameCounter++;

                // Wrapping at 30 makes the cursor test below true at 10, 20 and 0, so the cursor
                // blinks three times per 30-frame cycle.
                if (frameCounter % 30 == 0)
                {
                    frameCounter = 0;
                }

                Display.drawBackground(g);
                g.setFont(Display.font);
                g.setColor(0xFFFFFF);
                g.drawString("玩家名输入:", 3 * columnWidth - 3 * wideCharWidth, rowHeight << 1, 0);
                g.drawString("提交", 2, 320 - (wideCharWidth << 1), 0);
                g.drawString("OK", 120 - wideCharWidth, 320 - (wideCharWidth << 1), 0);
                g.drawString("删除", 240 - (wideCharWidth << 1) - 2, 320 - (wideCharWidth << 1), 0);
                g.setColor(0x00FF00);
                g.drawString(nameBuffer.toString(), 3 * columnWidth - 3 * wideCharWidth, rowHeight * 3, 0);
                if(nameLength < 9)
                {
                    if (frameCounter % 10 == 0)
                        g.drawString("_", 3 * columnWidth - 3 * wideCharWidth + nameLength * narrowCharWidth, rowHeight * 3, 0);
                }
                g.setColor(0xFFFFFF);

                // 26 letters, five per row, give six rows with only Z in the last. Z (i = 25)
                // lands at x 40 and y 85 + 6 * 17 = 187. The selected letter gets a red box one
                // wide glyph across, centred on its x.
                for (int i = 0; i < 26; i++)
                {
                    currentLetter = (char) ('A' + i);
                    if (i % 5 == 0)
                        drawY += rowHeight;
                    drawX = ((i % 5 + 1) * columnWidth);
                    g.drawString(currentLetter + "", drawX, drawY, 0);
                    if (letterIndex == i)
                    {
                        g.setColor(0xFF0000);
                        g.drawRect(drawX - wideCharWidth / 2, drawY, wideCharWidth + 1, wideCharWidth + 1);
                        g.setColor(0xFFFFFF);
                    }
                }
                // drawX and drawY are fields mutated by the loop, so they go back to their start
                // values or the grid would drift down each frame.
                drawX = 0;
                drawY = rowHeight * 5;
                System.gc();
                break;
        }
    }

    /**
     * Acts on one key code for the current screenState; -1 (intro) matches no case, so keys are
     * ignored then. In play, -7 and -6 first answer a raised prompt (7, 12, 13, 17) and otherwise
     * open the item or pause menu. Codes -1 and -2 are up and down, -3 and -4 left and right, and
     * -5 selects.
     */
    public final void handleKey(int code)
    {
        switch (screenState) // Game states
        {
            case 0:
                switch (code)
                {
                    case -7: // Item menu
                        if (subState == 7 || subState == 12 || subState == 13 || subState == 17)
                            switch (subState)
                            {
                                // Declining the exit prompt moves the hero 20 px left, back from
                                // the exit, and resumes play.
                                case 7:
                                    hero.move(-20, 0);
                                    subState = 0;
                                    transition = 2;
                                    active = true;
                                    break;
                                case 12:
                                // After a long fall or a boss win, -7 leaves the stage without
                                // saving and moves to NextScene(1).
                                case 13:
                                    active = true;
                                    subState = 0;
                                    leaveLevel();
                                    transition = 2;
                                    System.gc();
                                    navigator.setScene(new NextScene(1));
                                    break;
                            }
                        else
                        {
                            Projectile.openItemMenu();
                            screenState = 2;
                        }
                        break;
                    case -6: // Pause menu
                        if (subState == 7 || subState == 12 || subState == 13 || subState == 17)
                            switch (subState)
                            {
                                case 7:
                                // -6 on prompts 7 and 12 restarts the stage through startLevel and
                                // resumes.
                                case 12:
                                    startLevel();
                                    subState = 0;
                                    transition = 2;
                                    active = true;
                                    break;
                                case 13:
                                    // After a boss win, -6 marks the stage done, and the next
                                    // frame advances to the next stage. One of item 2 is used up
                                    // if any is held.
                                    levelDone = true;
                                    if (ItemMenu.counts[2] > 0)
                                        ItemMenu.counts[2]--;
                                    subState = 0;
                                    transition = 2;
                                    active = true;
                                    break;
                            }
                        else
                        {
                            Projectile.openMenu();
                            screenState = 1;
                            menuIndex = 0;
                        }
                        break;
                    case -5:
                        if (finalStage)
                        {
                            // The "0," prefix marks this record apart from the "1," saves written
                            // during play; name entry follows.
                            saveState("0,");
                            screenState = 8;
                        }
                        break;

                }
                break;
            case 1: // Menu mode
                switch (code)
                {
                    // Pause-menu cursor wraps: down from 4 gives 0, up from 0 gives 4.
                    case -2:
                        menuIndex++;
                        if (menuIndex > 4)
                            menuIndex = 0;
                        break;
                    case -1:
                        menuIndex--;
                        if (menuIndex < 0)
                            menuIndex = 4;
                        break;
                    case -5:
                        Projectile.closeMenu();
                        // Entry 0 restarts the stage, 1 resumes, 2 opens options, 3 opens sound
                        // settings, and 4 saves with "1," and leaves for NextScene(1).
                        switch (menuIndex)
                        {
                            case 0:
                                System.gc();
                                startLevel();
                                screenState = 0;
                                break;
                            case 1:
                                screenState = 0;
                                break;
                            case 2:
                                navigator.openOptions();
                                screenState = 3;
                                break;
                            case 3:
                                navigator.openSoundSetting();
                                screenState = 4;
                                break;
                            case 4:
                                saveState("1,");
                                leaveLevel();
                                System.gc();
                                navigator.setScene(new NextScene(1));
                                break;
                        }
                        break;
                }
                break;
            case 2: // Item mode
                switch (code)
                {
                    case -7:
                        screenState = 0;
                        Projectile.closeItemMenu();
                        break;
                    case -5: // Use item
                        // An item is used only when its count is above 0. Cases that cannot apply
                        // set subState 15 and leave the count alone, and item 2 is only reported
                        // (subState 16) here because it is spent at exits. The chosen subState is
                        // the message shown after returning to play.
                        if (ItemMenu.getCount(itemMenu.index()) > 0) // Item count greater than 0
                        {
                            switch (itemMenu.index())
                            {
                                case 0: // Add time
                                    // Adds 100 seconds, capped at 999: 950 becomes 1050, then 999.
                                    if (timeLeft < 999)
                                    {
                                        subState = 1;
                                        timeLeft += 100;
                                        if (timeLeft > 999)
                                            timeLeft = 999;
                                        ItemMenu.setCount(0, (ItemMenu.getCount(0) - 1));
                                    } else
                                        subState = 15;
                                    break;
                                case 1:
                                    if (hero.lives < 3)
                                    {
                                        hero.lives = 3;
                                        ItemMenu.setCount(1, (ItemMenu.getCount(1) - 1));
                                        subState = 2;
                                    } else
                                        subState = 15;
                                    break;
                                case 2:
                                    subState = 16;
                                    break;
                                case 3: // Increase power
                                    // Raises power by 20 while it is below 79, for example 70 to
                                    // 90, and sets shotType 5, which both shot checks in draw
                                    // treat differently.
                                    if (hero.power < 79)
                                    {
                                        subState = 5;
                                        hero.shotType = 5;
                                        hero.power += 20;
                                        ItemMenu.setCount(3, (ItemMenu.getCount(3) - 1));
                                    } else
                                        subState = 15;
                                    break;
                                case 4:
                                    // Sets frozen to false on every current enemy and starts timer
                                    // at 300.
                                    ItemMenu.setCount(4, (ItemMenu.getCount(4) - 1));
                                    Enumeration e = Display.enemies.elements();
                                    while (e.hasMoreElements())
                                    {
                                        Enemy enemy = (Enemy) e.nextElement();
                                        enemy.frozen = false;
                                    }
                                    subState = 6;
                                    timer = 300;
                                    break;
                                case 5:
                                    // Refused while the hero's action is 5 or 8. Otherwise it adds
                                    // an item at the hero's position to the shared pool and puts
                                    // the hero into action 5, crouching.
                                    if(hero.action != 5 && hero.action != 8) {
                                        subState = 14;
                                        ItemMenu.setCount(5, (ItemMenu.getCount(5) - 1));
                                        ObjectPool.items.addElement(new Projectile(hero.getX(), hero.getY(), 0, hero.jumpMode));
                                        hero.action = 5;
                                        hero.crouching = true;
                                    }
                                    else subState = 15;
                                    break;
                            }
                            // Saves whenever a held item was selected, even when the effect was
                            // refused. Key 8, one of the fire keys, is cleared so the same press
                            // is not read as an attack once play resumes.
                            saveState("1,"); // Save progress
                            BaseCanvas.keys[8] = false;
                        } else
                            subState = 3;
                        // Every -5 here, used or not, ends with a message transition, a tickCount
                        // reset and a return to play.
                        transition = 1;
                        tickCount = 0;
                        itemMenu.move(3);
                        // Leave the item menu as well
                        screenState = 0;
                        Projectile.closeItemMenu();
                        break;
                    case -6: // Buy items
                        // Buying needs at least 50 coins; with less, the buy screen is not opened
                        // and itemMenu.active is cleared.
                        if (coins >= 50)
                            screenState = 5;
                        else
                            itemMenu.active = false;
                        break;
                    case -2: // Down
                        itemMenu.move(0);
                        break;
                    case -1: // Up
                        itemMenu.move(1);
                        break;
                }
                break;
            case 3: // Options mode
                switch (code)
                {
                    case -7:
                        Projectile.closeOptions();
                        Projectile.openMenu();
                        screenState = 1;
                        break;
                    case -2: // Down
                        optionsMenu.index++;
                        break;
                    case -1: // Up
                        optionsMenu.index--;
                        break;
                    // Left and right pick option 0 or 1 and put the options cursor at 1.
                    case -4:
                        optionsMenu.select(0);
                        optionsMenu.index = 1;
                        break;
                    case -3:
                        optionsMenu.select(1);
                        optionsMenu.index = 1;
                        break;
                }
                break;
            case 4:
                switch (code)
                {
                    // -7 turns music off and -6 turns it on; both return to the pause menu.
                    case -7: // Music off
                        Projectile.closeSoundSetting();
                        Projectile.openMenu();
                        Display.musicOn = false;
                        screenState = 1;
                        break;
                    case -6: // Music on
                        Projectile.closeSoundSetting();
                        Projectile.openMenu();
                        Display.musicOn = true;
                        screenState = 1;
                        break;
                }
                break;
            case 5: //store
                switch (code)
                {
                    case -7:
                        screenState = 2;
                        break;
                    case -6: // Bought
                        // Each confirmed purchase costs 50 coins, then returns to the item menu.
                        coins -= 50;
                        itemMenu.buy();
                        screenState = 2;
                        break;
                }
                break;
            case 6:
                // Closing the score list tears the stage down and goes to NextScene(1).
                if (code == -5)
                {
                    BaseCanvas.store.closeStore();
                    leaveLevel();
                    System.gc();
                    navigator.setScene(new NextScene(1));
                }
                break;
            case 8:
                switch (code)
                {
                    case -1: // Move up a row
                        // Up moves one row of five with wrap-around: 2 gives -3, then 25 - 3 = 22;
                        // 0 gives -5, then 25 (Z).
                        letterIndex -= 5;
                        if (letterIndex < 0) // 0-25
                        {
                            if (letterIndex == -5)
                                letterIndex = 25;
                            else
                                letterIndex = 25 + letterIndex;
                        }
                        break;
                    case -2: // Move down a row
                        // Down moves one row with wrap-around: 23 gives 28, then 3; 25 gives 30,
                        // then 0.
                        letterIndex += 5;
                        if (letterIndex > 25)  // 0-25
                        {
                            if (letterIndex == 30)
                                letterIndex = 0;
                            else
                                letterIndex -= 25;
                        }
                        break;
                    case -3: // Previous letter
                        letterIndex--;
                        if (letterIndex < 0)  // 0-25
                            letterIndex = 25;
                        break;
                    case -4: // Next letter
                        letterIndex++;
                        if (letterIndex > 25)  // 0-25
                            letterIndex = 0;
                        break;
                    case -5: // Add letter to buffer
                        // Names are at most 10 letters, stored as A to Z from 'A' + letterIndex.
                        if (nameLength < 10)
                        {
                            nameLength++;
                            nameBuffer.append((char) ('A' + letterIndex));
                        }
                        break;
                    case -6: // Submit name
                        screenState = 6;
                        BaseCanvas.store.shown = false;
                        break;
                    case -7: // Delete letter from buffer
                        // Deletion keeps nameLength and nameBuffer in step and does nothing on an
                        // empty name.
                        if (nameLength > 0)
                        {
                            nameLength--;
                            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Builds the prefix, then level, score, coins and the six item counts, each followed by a
     * comma, and stores it as record 1. For example, prefix "1," with level 2, score 340, coins 60
     * and counts 1,0,2,0,0,3 gives "1,2,340,60,1,0,2,0,0,3,". The field order matches the indices
     * the constructor reads.
     */
    private void saveState(String str)
    {
        BaseCanvas.store.openStore();
        str += Integer.toString(currentLevel);
        str += ",";
        str += Integer.toString(score);
        str += ",";
        str += Integer.toString(coins);
        str += ",";
        for (int i = 0; i < 6; i++)
        {
            str += Integer.toString(ItemMenu.counts[i]);
            str += ",";
        }
        BaseCanvas.store.saveRecord(str, 1);
        BaseCanvas.store.closeStore();
    }
}
