package com.pelrovo.john_cena.Model;

import java.io.Serializable;

/**
 * One video, passed between screens as the "model" extra.
 */
public class VideoModel implements Serializable {
    public String title;
    public String vid;
    public String thumb;
    public String description;
    public boolean isLiked;
    public boolean isFavourite;
}
