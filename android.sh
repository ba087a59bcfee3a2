#!/bin/sh
# Run by Maven: the AARs' classes and R classes into target/classes, the app's resources through aapt.
set -e
t=target; x=androidx; c=$x.compose; u=-android:1.7.0; l=$x.lifecycle
mkdir -p $t/aar $t/classes
for a in $x.activity:activity:1.9.3 $x.activity:activity-compose:1.9.3 \
    $c.animation:animation$u $c.animation:animation-core$u $c.foundation:foundation$u \
    $c.foundation:foundation-layout$u $c.material:material-ripple$u $c.material3:material3-android:1.3.1 \
    $c.runtime:runtime$u $c.runtime:runtime-saveable$u $c.ui:ui$u $c.ui:ui-geometry$u \
    $c.ui:ui-graphics$u $c.ui:ui-text$u $c.ui:ui-unit$u $c.ui:ui-util$u $x.core:core:1.13.1 \
    $x.customview:customview-poolingcontainer:1.0.0 $x.emoji2:emoji2:1.3.0 \
    $l:lifecycle-runtime-android:2.8.3 $l:lifecycle-runtime-compose-android:2.8.3 $l:lifecycle-viewmodel:2.6.1 \
    $l:lifecycle-viewmodel-savedstate:2.6.1 $x.savedstate:savedstate:1.2.1 \
    $x.arch.core:core-runtime:2.2.0 $x.test:monitor:1.8.0; do
    f=$t/aar/$(echo $a | cut -d: -f2).aar
    [ -f $f ] || mvn -q dependency:copy -Dartifact=$a:aar -Dmdep.stripVersion -DoutputDirectory=$t/aar >&2
    unzip -p $f classes.jar > $t/classes.jar
    unzip -qo $t/classes.jar -d $t/classes
    p=$(unzip -p $f AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
    mkdir -p $t/r/$p
    unzip -p $f R.txt | sed "s/^/$p /"
done > $t/R.txt
# One id per type and name; styleable arrays and indices as listed.
sort -u -k1,1 -k3,4 $t/R.txt | awk -v t=$t '
$1 != p { if (p) print "}}" > o; p = $1; c = ""; o = t "/r/" p "/R.java"; print "package " p "; public final class R {" > o }
$3 != c { if (c) print "}" > o; c = $3; print "public static final class " c " {" > o }
{ k = $3 " " $4; if (!(k in id)) id[k] = 33554432 + ++n
  print "public static final " $2 " " $4 " = " ($2 == "int[]" ? substr($0, index($0, "{")) : $3 == "styleable" ? $5 : id[k]) ";" > o }
END { print "}}" > o }'
javac -nowarn -d $t/classes $(find $t/r -name R.java)
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F $t/kdm.ap_
