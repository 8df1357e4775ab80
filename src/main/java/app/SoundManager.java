/*
 * Plays short WAV clips from the JAR through MMAPI players, kept in two five-slot caches: one for
 * beats and one for bounces. Each play call first frees players across both caches, then creates,
 * realizes and prefetches the requested clip if its slot is empty, and then starts it. playBeat
 * and playBounce mirror each other: each frees every player in the other cache but only the
 * playing ones in its own. Errors are printed and swallowed, so a failed play makes no sound and
 * does not reach the caller.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class SoundManager implements PlayerListener {

    /**
     * One slot per clip index 0 to 4; a slot is null until that clip is first played and again
     * after it is released.
     */
    private Player[] bouncePlayers = new Player[5];
    private Player[] beatPlayers = new Player[5];

    public SoundManager(StartMidlet midlet) {
    }

    /**
     * Releases the other players and plays beat number beat_num. The first
     * argument is not used.
     */
    public final void playBeat(int i, int beat_num) {
        System.gc();
        try {
            // Both arrays hold five slots, so one index walks them together.
            for (int j = 0; j < bouncePlayers.length; j++) {
                if (beatPlayers[j] != null
                        && beatPlayers[j].getState() == Player.STARTED) {
                    // Only a beat that is playing now is released; a beat that has stopped stays
                    // cached for reuse, while every bounce player is released whatever its state.
                    releaseBeat(j);
                }
                if (bouncePlayers[j] != null) {
                    releaseBounce(j);
                }
            }
            // A beat_num outside 0 to 4 throws here and the outer catch prints it; a cached player
            // skips creation and is started directly.
            if (beatPlayers[beat_num] == null) {
                try {
                    String mimeType = "audio/x-wav";
                    if (beat_num == 0) {
                        beatPlayers[beat_num] = Manager
                                .createPlayer(getClass()
                                        .getResourceAsStream(
                                                "/new5Sounds/160426__johnnydhol__dhol-beat.wav"),
                                                mimeType);
                    } else if (beat_num == 1) {
                        beatPlayers[beat_num] = Manager
                                .createPlayer(
                                        getClass()
                                        .getResourceAsStream(
                                                "/new5Sounds/(2)169109__johnnydhol__dhol-bounce-3.wav"),
                                                mimeType);
                    } else if (beat_num == 2) {
                        beatPlayers[beat_num] = Manager
                                .createPlayer(
                                        getClass()
                                        .getResourceAsStream(
                                                "/new5Sounds/(3)169109__johnnydhol__dhol-bounce-3.wav"),
                                                mimeType);
                    } else if (beat_num == 3) {
                        beatPlayers[beat_num] = Manager
                                .createPlayer(
                                        getClass()
                                        .getResourceAsStream(
                                                "/new5Sounds/(4)169109__johnnydhol__dhol-bounce-3.wav"),
                                                mimeType);
                    } else if (beat_num == 4) {
                        beatPlayers[beat_num] = Manager
                                .createPlayer(
                                        getClass()
                                        .getResourceAsStream(
                                                "/new5Sounds/(5)169109__johnnydhol__dhol-bounce-3.wav"),
                                                mimeType);
                    }
                    // If creation failed, the inner catch prints the cause and leaves the slot null.
                    // The start call below then throws, and the outer catch prints it.
                    if (beatPlayers[beat_num] != null) {
                        // A loop count of 1 plays the clip once; realize and then prefetch take
                        // the player through its MMAPI states so that start has less to do.
                        beatPlayers[beat_num].setLoopCount(1);
                        beatPlayers[beat_num].realize();
                        beatPlayers[beat_num].prefetch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            beatPlayers[beat_num].start();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Releases the other players and plays bounce number i. The second
     * argument is not used.
     */
    public final void playBounce(int i, int bn) {
        System.gc();
        try {
            // Mirror of the playBeat loop: only a bounce that is playing is released, but every
            // loaded beat player is freed.
            for (int j = 0; j < bouncePlayers.length; j++) {
                if (bouncePlayers[j] != null
                        && bouncePlayers[j].getState() == Player.STARTED) {
                    releaseBounce(j);
                }
                if (beatPlayers[j] != null) {
                    releaseBeat(j);
                }
            }
            // An i outside 0 to 4 throws here, and a failed creation leaves the slot null so the
            // start below throws; the outer catch prints either case.
            if (bouncePlayers[i] == null) {
                try {
                    String mimeType = "audio/x-wav";
                    if (i == 0) {
                        bouncePlayers[i] = Manager.createPlayer(getClass()
                                .getResourceAsStream(
                                        "/(3)169109__johnnydhol__dhol-bounce-3.wav"),
                                        mimeType);
                    } else if (i == 1) {
                        bouncePlayers[i] = Manager.createPlayer(getClass()
                                .getResourceAsStream(
                                        "/(4)169109__johnnydhol__dhol-bounce-3.wav"),
                                        mimeType);
                    } else if (i == 2) {
                        bouncePlayers[i] = Manager
                                .createPlayer(
                                        getClass()
                                        .getResourceAsStream(
                                                "/5__johnnydhol__dhol-bounce-3.wav"),
                                                mimeType);
                    } else if (i == 3) {
                        bouncePlayers[i] = Manager.createPlayer(getClass()
                                .getResourceAsStream("/dhol bass.wav"),
                                mimeType);
                    } else if (i == 4) {
                        bouncePlayers[i] = Manager.createPlayer(getClass()
                                .getResourceAsStream("/dhol-treble.wav"),
                                mimeType);
                    }
                    if (bouncePlayers[i] != null) {
                        bouncePlayers[i].setLoopCount(1);
                        bouncePlayers[i].realize();
                        bouncePlayers[i].prefetch();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            bouncePlayers[i].start();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public final void playerUpdate(Player player, String event, Object eventData) {
    }

    /**
     * Stops and deallocates the player, then nulls the slot so the next play creates a new one; an
     * empty slot returns at once, and if stop or deallocate throws a MediaException the slot stays
     * set.
     */
    public final void releaseBounce(int i) {
        try {
            if (bouncePlayers[i] == null) {
                return;
            }
            bouncePlayers[i].stop();
            bouncePlayers[i].deallocate();
            bouncePlayers[i] = null;
        } catch (MediaException mediaException) {
            mediaException.printStackTrace();
        }
    }

    /**
     * Same steps as releaseBounce, on the beat cache.
     */
    public final void releaseBeat(int i) {
        try {
            if (beatPlayers[i] == null) {
                return;
            }
            beatPlayers[i].stop();
            beatPlayers[i].deallocate();
            beatPlayers[i] = null;
        } catch (MediaException mediaException) {
            mediaException.printStackTrace();
        }
    }

}
