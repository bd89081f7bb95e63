#!/usr/bin/env bash
# Builds the project, gathers the Eclipse Neon runtime (../shared/RUNTIME.md), writes the
# configuration and starts the program. Without a display it runs under xvfb-run.
#   ./run.sh [program arguments, e.g. -helpContext com.altevio.ui.pcchelpmain]
#   ./run.sh --test      builds, then runs the tests inside the program
#   ./run.sh --example   starts the program with the example plug-in (example/)
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD

if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1280x1024x24" "$0" "$@"
fi

test=false
example=false
case "${1:-}" in
	--test) test=true; shift ;;
	--example) example=true; shift ;;
esac

mvn -B -q package

# Jars without a usable OSGi manifest get one: NAME VERSION "EXTRA HEADERS" JAR...
wrap() {
	local name=$1 version=$2 extra=$3 out=target/wrapped/$1_$2.jar
	shift 3
	[ -f "$out" ] && return
	local dir
	dir=$(mktemp -d)
	for jar in "$@"; do (cd "$dir" && unzip -q -o "$root/$jar" -x 'META-INF/*'); done
	local exports
	exports=$(cd "$dir" && find . -name '*.class' -printf '%h\n' | sort -u | sed 's|^\./||; s|/|.|g' \
		| sed "s/\$/;version=\"$version\"/" | paste -sd, -)
	{
		echo "Manifest-Version: 1.0"
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $name"
		echo "Bundle-Version: $version"
		echo "Export-Package: $exports" | fold -w 70 | sed '1!s/^/ /'
		[ -z "$extra" ] || echo "$extra"
	} > "$dir/MANIFEST.MF"
	mkdir -p target/wrapped
	jar cfm "$out" "$dir/MANIFEST.MF" -C "$dir" .
	rm -rf "$dir"
}
w=target/wrap
wrap javax.inject 1.0.0 "" $w/javax.inject-1.jar
wrap org.w3c.css.sac 1.3.0 "" $w/sac-1.3.jar
wrap org.apache.batik.css 1.7.0 "" $w/batik-css-1.7.jar $w/batik-util-1.7.jar $w/batik-ext-1.7.jar
wrap com.ibm.icu 56.1.0 "" $w/icu4j-56.1.jar
wrap org.apache.commons.jxpath 1.3.0 "DynamicImport-Package: *" $w/commons-jxpath-1.3.jar
wrap org.apache.lucene.core 3.5.0 "" $w/lucene-core-3.5.0.jar
wrap org.apache.lucene.analysis 3.5.0 "Require-Bundle: org.apache.lucene.core" $w/lucene-analyzers-3.5.0.jar
wrap org.junit 4.13.2 "" $w/junit-4.13.2.jar $w/hamcrest-core-1.3.jar

# The launcher finds the framework beside it, in its install area's plugins folder, and exits
# with the application's exit code.
mkdir -p target/launch/plugins
cp target/platform/org.eclipse.osgi-3.18.600.jar target/launch/plugins/org.eclipse.osgi_3.18.600.jar
cp target/wrap/org.eclipse.equinox.launcher-*.jar target/launch/plugins/
launcher=$(ls target/launch/plugins/org.eclipse.equinox.launcher-*.jar)
bundles=$(ls target/platform/*.jar target/wrapped/*.jar 002_ui/target/com.altevio.ui-*.jar | grep -v org.eclipse.osgi-)
application=com.altevio.ui.application
if $test; then
	bundles="$bundles $(ls tests/target/com.altevio.ui.tests-*.jar)"
	application=com.altevio.ui.testApplication
fi
if $example; then
	bundles="$bundles $(ls example/target/com.altevio.ui.example-*.jar)"
	# the perspective takes the example's views only when it is not restored from the workspace
	set -- -clearPersistedState "$@"
fi
list=""
for b in $bundles; do
	start=""
	case $b in
		*/org.eclipse.equinox.common-*) start="@2:start" ;;
		*/org.eclipse.core.runtime-*) start="@start" ;;
		*/org.eclipse.equinox.ds-*) start="@1:start" ;;
		*/org.eclipse.equinox.event-*) start="@2:start" ;;
	esac
	list="$list${list:+,}reference:file:$root/$b$start"
done

config=target/config
rm -rf $config
mkdir -p $config
cat > $config/config.ini <<INI
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=$application
org.osgi.framework.system.packages.extra=org.w3c.dom.css;version="2.0.0",org.w3c.dom.stylesheets;version="2.0.0",org.w3c.dom.views;version="2.0.0",org.w3c.dom.events;version="2.0.0"
INI

if $test; then
	workspace=target/test-workspace
	rm -rf $workspace
	log=target/test-output.txt
	# The start test checks that the help of this context is shown.
	set -- -helpContext com.altevio.ui.pcchelpmain "$@"
	# Into a file, not a pipe: an editor that a test opened keeps the output open until the display
	# closes.
	timeout 1800 java ${JAVA_OPTS:-} -jar $launcher -configuration $config -data $workspace -consoleLog "$@" > $log 2>&1 || true
	cat $log
	# The test application closes with the line "N passed, N failed".
	grep -qE '^[0-9]+ passed, 0 failed$' $log
else
	java ${JAVA_OPTS:-} -jar $launcher -configuration $config -data "${WORKSPACE:-$root/target/workspace}" -consoleLog "$@"
fi
