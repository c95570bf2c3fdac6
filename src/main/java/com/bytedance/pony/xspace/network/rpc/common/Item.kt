/*
 * Models one question item that arrives as JSON through Gson and can be passed between Android
 * components as a Parcelable. writeToParcel writes every field into the parcel in constructor
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so the two must
 * always change together. Nullable numbers and objects are preceded by an int presence flag, and
 * nullable lists by a flag and then a count. The non-null aiStepHints, attachments and solvingTime
 * are written with no flag. Nested types encode themselves through their own writeToParcel and
 * CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("item_id")
    val itemId: Long?,
    @SerializedName("book_id")
    val bookId: Long?,
    @SerializedName("catalog_id")
    val catalogId: Long?,
    @SerializedName("subject")
    val subject: Int?,
    @SerializedName("grade")
    val grade: Int?,
    @SerializedName("department")
    val department: Int?,
    @SerializedName("item_type")
    val itemType: Int?,
    @SerializedName("teach_item_type")
    val teachItemType: Int?,
    @SerializedName("state")
    val state: Int?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("in_source")
    val inSource: Int?,
    @SerializedName("tag_tree_id")
    val tagTreeId: Long?,
    @SerializedName("snapshot_id")
    val snapshotId: String?,
    @SerializedName("difficulty")
    val difficulty: Int?,
    @SerializedName("is_complete")
    val isComplete: Boolean?,
    @SerializedName("create_time")
    val createTime: Int?,
    @SerializedName("flatten_question")
    val flattenQuestion: List<FlattenQuestion>?,
    @SerializedName("struct_question")
    val structQuestion: StructQuestion?,
    @SerializedName("points")
    val points: List<ItemPoint>?,
    @SerializedName("tags")
    val tags: List<QTag>?,
    @SerializedName("videos")
    val videos: List<QVideo>?,
    @SerializedName("label_points")
    val labelPoints: List<ItemLabelPoint>?,
    @SerializedName("subject_des")
    val subjectDes: String?,
    @SerializedName("grade_des")
    val gradeDes: String?,
    @SerializedName("department_des")
    val departmentDes: String?,
    @SerializedName("item_type_des")
    val itemTypeDes: String?,
    @SerializedName("teach_item_type_des")
    val teachItemTypeDes: String?,
    @SerializedName("ai_step_hints")
    val aiStepHints: List<AiStepHint>,
    @SerializedName("attachments")
    val attachments: List<Attachment>,
    @SerializedName("solving_time")
    val solvingTime: SolvingTime,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("ai_difficulty")
    val aiDifficulty: Difficulty?,
    @SerializedName("qa")
    val qa: proxyQA?,
) : Parcelable {
	// Returns 0, meaning the parcel holds no file descriptors or other special objects.
	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Presence-flag pattern: an id of 42 is written as int 1 then long 42. A null id is
		// written as a single int 0, and the reader then skips reading the long.
		if (itemId != null) {
			parcel.writeInt(1)
			parcel.writeLong(itemId)
		} else {
			parcel.writeInt(0)
		}
		if (bookId != null) {
			parcel.writeInt(1)
			parcel.writeLong(bookId)
		} else {
			parcel.writeInt(0)
		}
		if (catalogId != null) {
			parcel.writeInt(1)
			parcel.writeLong(catalogId)
		} else {
			parcel.writeInt(0)
		}
		if (subject != null) {
			parcel.writeInt(1)
			parcel.writeInt(subject)
		} else {
			parcel.writeInt(0)
		}
		if (grade != null) {
			parcel.writeInt(1)
			parcel.writeInt(grade)
		} else {
			parcel.writeInt(0)
		}
		if (department != null) {
			parcel.writeInt(1)
			parcel.writeInt(department)
		} else {
			parcel.writeInt(0)
		}
		if (itemType != null) {
			parcel.writeInt(1)
			parcel.writeInt(itemType)
		} else {
			parcel.writeInt(0)
		}
		if (teachItemType != null) {
			parcel.writeInt(1)
			parcel.writeInt(teachItemType)
		} else {
			parcel.writeInt(0)
		}
		if (state != null) {
			parcel.writeInt(1)
			parcel.writeInt(state)
		} else {
			parcel.writeInt(0)
		}
		if (version != null) {
			parcel.writeInt(1)
			parcel.writeInt(version)
		} else {
			parcel.writeInt(0)
		}
		if (inSource != null) {
			parcel.writeInt(1)
			parcel.writeInt(inSource)
		} else {
			parcel.writeInt(0)
		}
		if (tagTreeId != null) {
			parcel.writeInt(1)
			parcel.writeLong(tagTreeId)
		} else {
			parcel.writeInt(0)
		}
		// writeString encodes null itself, so strings need no separate flag, and readString on the
		// reading side gives the null back.
		parcel.writeString(snapshotId)
		if (difficulty != null) {
			parcel.writeInt(1)
			parcel.writeInt(difficulty)
		} else {
			parcel.writeInt(0)
		}
		// When present, isComplete takes two ints: flag 1, then 1 for true or 0 for false. The
		// reader turns any nonzero second int into true.
		if (isComplete != null) {
			parcel.writeInt(1)
			parcel.writeInt(if (isComplete) 1 else 0)
		} else {
			parcel.writeInt(0)
		}
		if (createTime != null) {
			parcel.writeInt(1)
			parcel.writeInt(createTime)
		} else {
			parcel.writeInt(0)
		}
		// A list of three questions becomes 1, 3 and then three element encodings. An empty list
		// becomes 1, 0 and is read back as an empty list rather than null.
		if (flattenQuestion != null) {
			parcel.writeInt(1)
			parcel.writeInt(flattenQuestion.size)
			for (question in flattenQuestion) {
				// Nested writes pass flags 0 rather than forwarding the caller's flags.
				question.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if (structQuestion != null) {
			parcel.writeInt(1)
			structQuestion.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		if (points != null) {
			parcel.writeInt(1)
			parcel.writeInt(points.size)
			for (point in points) {
				point.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if (tags != null) {
			parcel.writeInt(1)
			parcel.writeInt(tags.size)
			for (tag in tags) {
				tag.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if (videos != null) {
			parcel.writeInt(1)
			parcel.writeInt(videos.size)
			for (video in videos) {
				video.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if (labelPoints != null) {
			parcel.writeInt(1)
			parcel.writeInt(labelPoints.size)
			for (labelPoint in labelPoints) {
				labelPoint.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
        parcel.writeString(subjectDes)
        parcel.writeString(gradeDes)
        parcel.writeString(departmentDes)
        parcel.writeString(itemTypeDes)
        parcel.writeString(teachItemTypeDes)
        // These lists are non-nullable, so only the count is written, with no presence flag, and
        // the reader reads the count directly.
        parcel.writeInt(aiStepHints.size)
            for (hint in aiStepHints) {
                hint.writeToParcel(parcel, 0)
            }
        parcel.writeInt(attachments.size)
        for (attachment in attachments) {
            attachment.writeToParcel(parcel, 0)
        }
        // solvingTime is written directly with no flag, so the reader always constructs one from
        // the parcel.
        solvingTime.writeToParcel(parcel, 0)
        if (aiDifficulty != null) {
            parcel.writeInt(1)
            // The enum travels by constant name here, while the JSON side uses EnumIntSerializer.
            // On reading, Difficulty.valueOf throws IllegalArgumentException if the name matches
            // no constant.
            parcel.writeString(aiDifficulty.name)
        } else {
            parcel.writeInt(0)
        }
        if (qa != null) {
            parcel.writeInt(1)
            qa.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Item> {
			override fun createFromParcel(`in`: Parcel): Item {
				// Kotlin evaluates arguments left to right, so each read takes the next value in
				// the order writeToParcel wrote it. Reordering a constructor parameter or an
				// argument here shifts every later read.
				return Item(
						if (`in`.readInt() != 0) `in`.readLong() else null,
						if (`in`.readInt() != 0) `in`.readLong() else null,
						if (`in`.readInt() != 0) `in`.readLong() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readLong() else null,
						`in`.readString(),
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
						if (`in`.readInt() != 0) `in`.readInt() else null,
						if (`in`.readInt() != 0) {
							// The size is read only after a nonzero flag, matching the writer,
							// which writes a size only for non-null lists.
							val size = `in`.readInt()
							val list = ArrayList<FlattenQuestion>(size)
							for (i in 0 until size) {
								list.add(FlattenQuestion.CREATOR.createFromParcel(`in`))
							}
							list
						} else {
							null
						},
						if (`in`.readInt() != 0) StructQuestion.CREATOR.createFromParcel(`in`) else null,
						if (`in`.readInt() != 0) {
							val size = `in`.readInt()
							val list = ArrayList<ItemPoint>(size)
							for (i in 0 until size) {
								list.add(ItemPoint.CREATOR.createFromParcel(`in`))
							}
							list
						} else {
							null
						},
						if (`in`.readInt() != 0) {
							val size = `in`.readInt()
							val list = ArrayList<QTag>(size)
							for (i in 0 until size) {
								list.add(QTag.CREATOR.createFromParcel(`in`))
							}
							list
						} else {
							null
						},
						if (`in`.readInt() != 0) {
							val size = `in`.readInt()
							val list = ArrayList<QVideo>(size)
							for (i in 0 until size) {
								list.add(QVideo.CREATOR.createFromParcel(`in`))
							}
							list
						} else {
							null
						},
						if (`in`.readInt() != 0) {
							val size = `in`.readInt()
							val list = ArrayList<ItemLabelPoint>(size)
							for (i in 0 until size) {
								list.add(ItemLabelPoint.CREATOR.createFromParcel(`in`))
							}
							list
						} else {
							null
						},
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
	                    `in`.readInt().let { count ->
		                    ArrayList<AiStepHint>(count).apply {
			                    // Counts down from the written size, so a count of 0 adds nothing
			                    // and a count of 2 reads two hints. A negative count would already
			                    // make the ArrayList constructor throw.
			                    var iChunk = count
			                    while (iChunk != 0) {
				                    add(AiStepHint.CREATOR.createFromParcel(`in`))
				                    --iChunk
			                    }
		                    }
	                    },
	                    `in`.readInt().let { count ->
		                    ArrayList<Attachment>(count).apply {
			                    // Uses the same countdown as the hints, reading the attachments
			                    // that directly follow them in the parcel.
			                    var iChunk = count
			                    while (iChunk != 0) {
				                    add(Attachment.CREATOR.createFromParcel(`in`))
				                    --iChunk
			                    }
		                    }
	                    },
						SolvingTime.CREATOR.createFromParcel(`in`),
						if (`in`.readInt() != 0) Difficulty.valueOf(`in`.readString()!!) else null,
						if (`in`.readInt() != 0) proxyQA.CREATOR.createFromParcel(`in`) else null,
				)
			}

			// Returns an array of nulls of the requested size, which the framework fills when
			// reading arrays of Item.
			override fun newArray(size: Int): Array<Item?> {
				return arrayOfNulls(size)
			}
		}
	}
}
