package com.selvanix.player.factory;

import com.selvanix.player.IMediaPlayer;

/**
 * Factory class that creates and return an instance of {@code IMediaPlayer}.
 */
public class MediaPlayerFactory {

    /**
     * Returns the default {@code IMediaPlayer} instance, which is {@code XMediaPlayer}.
     * @return Default {@code IMediaPlayer} instance
     * @see #createMediaPlayer(PlayerConfig)
     */
    public static IMediaPlayer createMediaPlayer() {
        return createMediaPlayer(null);
    }

    /**
     * Creates and returns an instance of {@code IMediaPlayer}.
     * <p>
     * The type of the instance is either {@link PlayerType#X_MEDIA_PLAYER} or
     * {@link PlayerType#A_MEDIA_PLAYER}, as given by the configuration.
     * </p>
     *
     * @param playerConfig Configuration of the MediaPlayer creation; {@code null} uses the defaults
     * @return An instance created. Will return {@code null} for an unsupported type
     */
    public static IMediaPlayer createMediaPlayer(PlayerConfig playerConfig) {
        // A fresh PlayerConfig means the X_MEDIA_PLAYER default lives only in PlayerConfig.
        if(playerConfig == null) {
            playerConfig = new PlayerConfig();
        }

        IMediaPlayer mediaPlayer = null;
        // A playerType set to null throws NullPointerException here, since Java cannot switch on a
        // null enum.
        switch (playerConfig.playerType) {
            case X_MEDIA_PLAYER:
                // Every call builds a new player; nothing is cached or shared.
                mediaPlayer = new XMediaPlayer();
                break;
            case A_MEDIA_PLAYER:
                mediaPlayer = new AMediaPlayer();
                break;
            // Both current PlayerType values have cases, so this branch and the null return only
            // happen if a new constant is added without a case.
            default:
                break;
        }
        return mediaPlayer;
    }

    /**
     * Enumerates the supported types of {@link IMediaPlayer}.
     */
    public enum PlayerType {
        /**
         * {@code AMediaPlayer}.
         */
        A_MEDIA_PLAYER,

        /**
         * {@code XMediaPlayer}.
         */
        X_MEDIA_PLAYER
    }

    /**
     * Contains the configuration for a MediaPlayer creation.
     */
    public static class PlayerConfig {
        /**
         * The type of the player. Default is {@link PlayerType#X_MEDIA_PLAYER}.
         */
        public PlayerType playerType = PlayerType.X_MEDIA_PLAYER;
    }

}
